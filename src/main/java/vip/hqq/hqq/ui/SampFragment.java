/*
 * Shows the "title" argument in the abc TextView over a random background colour; its lifecycle
 * hooks do nothing.
 */
package vip.hqq.hqq.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import vip.hqq.hqq.R;
import vip.hqq.hqq.ui.base.BaseFragment;

public class SampFragment extends BaseFragment {

    @BindView(R.id.abc)
    TextView abc;


    @Override
    public void initListener() {

    }

    @Override
    public void onPauseView() {

    }

    @Override
    public void onStopView() {

    }

    @Override
    public void onLazyLoad() {

    }

    @Override
    protected void initData(Bundle arguments) {
        // arguments must be non-null, since getString is called on it directly.
        String title = arguments.getString("title");
        // Each channel is Math.random() times 255, truncated, so it lies between 0 and 254.
        abc.setBackgroundColor(Color.rgb((int) (Math.random() * 255), (int) (Math.random() * 255), (int) (Math.random() * 255)));
        abc.setText(title);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
