/*
 * Subclasses supply a title and a static start that passes key/value pairs to launch or intent.
 * intent stores each pair as a typed extra and adds NEW_TASK outside activities, and initData
 * reads every extra back as sorted key: value lines under the title.
 */
package vip.hqq.hqq.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import vip.hqq.hqq.R;
import vip.hqq.hqq.ui.base.BaseActivity;

/**
 * A screen whose content the first commit doesn't hold: it shows its title and the extras it was
 * started with. Each such route target extends it with the start method ActivityRouter calls.
 */
public abstract class PlainScreenActivity extends BaseActivity {

    /** The screen's title. */
    protected abstract int getTitleRes();

    @Override
    protected int getLayoutId() {
        return R.layout.ac_plain_screen;
    }

    @Override
    public void initData() {
        setPageTitle(getString(getTitleRes()));
        List<String> lines = new ArrayList<>();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                // Strings and null print as they are; other values print as JSON, e.g. an int
                // extra 3 under "page" shows as page: 3.
                lines.add(key + ": " + (value instanceof String || value == null ? value : JSON.toJSONString(value)));
            }
        }
        // The Bundle's key set has no fixed order, so the lines are sorted to keep the listing
        // stable.
        Collections.sort(lines);
        StringBuilder text = new StringBuilder();
        for (String line : lines) {
            // Newlines go only between lines; with no extras the text is empty.
            text.append(text.length() > 0 ? "\n" : "").append(line);
        }
        ((TextView) findViewById(R.id.tv_plain_extras)).setText(text);
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void onRefresh() {
    }

    /** An intent for cls carrying the given extras (key, value, key, value...). */
    protected static Intent intent(Context context, Class<?> cls, Object... keyValues) {
        Intent intent = new Intent(context, cls);
        // Walks the pairs and drops a trailing key that has no value, so three arguments yield one
        // extra; keys must be Strings or the cast throws.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            String key = (String) keyValues[i];
            Object value = keyValues[i + 1];
            // Checked in order: String, Integer and Boolean become typed extras, other
            // Serializable values are stored as Serializable, anything else becomes its JSON
            // string, and a null value adds no extra.
            if (value instanceof String) {
                intent.putExtra(key, (String) value);
            } else if (value instanceof Integer) {
                intent.putExtra(key, (int) (Integer) value);
            } else if (value instanceof Boolean) {
                intent.putExtra(key, (boolean) (Boolean) value);
            } else if (value instanceof Serializable) {
                intent.putExtra(key, (Serializable) value);
            } else if (value != null) {
                intent.putExtra(key, JSON.toJSONString(value));
            }
        }
        // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    protected static void launch(Context context, Class<?> cls, Object... keyValues) {
        context.startActivity(intent(context, cls, keyValues));
    }
}
