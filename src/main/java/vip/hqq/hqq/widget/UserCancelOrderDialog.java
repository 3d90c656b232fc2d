/*
 * Modal sheet that asks the user to pick a reason before cancelling or refusing an order. The
 * constructor does all the work: it inflates the layout, adjusts the title and prompt by the order
 * status code, fills the reason list from cancelReason and wires both buttons to the
 * CancelOrderListener. A tapped reason is remembered and highlighted in the list. Confirming
 * passes that reason to the listener, and neither button closes the dialog itself.
 */
package vip.hqq.hqq.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vip.hqq.hqq.R;
import vip.hqq.hqq.bean.CancelReason;
import vip.hqq.hqq.ui.adapter.CancelReasonAdapter;
import vip.hqq.hqq.utils.ToastUtils;

public class UserCancelOrderDialog extends Dialog {

    private CancelOrderListener listener;
    private RecyclerView reasonList;
    private TextView cancelText;
    private CancelReason cancelReason;
    private CancelReasonAdapter reasonAdapter;
    /**
     * Null until a reason is tapped; the confirm button checks it before calling onConfirm.
     */
    private String selectedReason;
    private RelativeLayout titleLayout;
    private String orderStatus;
    private TextView negativeButton, positiveButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * orderStatus, cancelReason and listener must be non-null. A switch on a null string throws,
     * the reason list is read from cancelReason, and the button handlers call listener without a
     * check.
     */
    public UserCancelOrderDialog(@NonNull final Context context, String orderStatus, CancelReason cancelReason, CancelOrderListener listener) {
        super(context, R.style.ActionSheetDialogStyle);
        this.listener = listener;
        this.cancelReason = cancelReason;
        this.orderStatus = orderStatus;
        setContentView(R.layout.dialog_user_cancel_dialog);

        titleLayout = findViewById(R.id.status_title_layout);
        cancelText = findViewById(R.id.cancel_tv);
        reasonList = findViewById(R.id.recycle_view);
        negativeButton = findViewById(R.id.ng_tv);
        positiveButton = findViewById(R.id.pos_tv);

        // title and text depend on the order status code
        switch (orderStatus) {
            // Status codes not listed here leave the title and prompt as the layout defines them.
            // For example, "36" keeps the title's default visibility and only swaps the prompt
            // text.
            case "20":
                titleLayout.setVisibility(View.GONE);
                break;
            case "22":
            case "24":
            case "26":
            case "30":
                titleLayout.setVisibility(View.VISIBLE);
                break;
            case "36":
                cancelText.setText(R.string.refuse_order_reason);
                break;
        }

        LinearLayoutManager manager = new LinearLayoutManager(context);
        reasonAdapter = new CancelReasonAdapter(R.layout.item_cancel_reason, cancelReason.cancel_reasons, new CancelReasonAdapter.CancelReasonListener() {
            @Override
            public void onReasonSelected(int position, String cancelReason) {
                // The new position is stored in the adapter, and the whole list is refreshed so
                // every row can redraw its highlight against it.
                reasonAdapter.setSelectedPosition(position);
                reasonAdapter.notifyDataSetChanged();
                selectedReason = cancelReason;
            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onCancel();
            }
        });
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty or null selection shows a toast instead and leaves the dialog open for
                // another choice.
                if (!TextUtils.isEmpty(selectedReason)) {
                    listener.onConfirm(selectedReason);
                } else {
                    ToastUtils.showToast(context, context.getString(R.string.select_cancel_reason));
                }
            }
        });

        reasonList.setLayoutManager(manager);
        reasonList.setAdapter(reasonAdapter);
    }

    public interface CancelOrderListener {
        void onCancel();

        void onConfirm(String reason);
    }
}
