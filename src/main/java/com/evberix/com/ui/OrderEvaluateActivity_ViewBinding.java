/*
 * Looks up eight views by id under a root view, casts each to its expected type and stores it in a
 * field of the activity. unbind later sets the same fields back to null. The one-argument
 * constructor uses the activity window's decor view as that root, so it only finds these views
 * once the activity's layout has been set. Each binding can be unbound only once.
 */
package com.evberix.com.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evberix.com.R;
import com.evberix.com.view.StarBar;

public class OrderEvaluateActivity_ViewBinding implements Unbinder {
    private OrderEvaluateActivity target;

    public OrderEvaluateActivity_ViewBinding(OrderEvaluateActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup fails with an exception naming the field if the id is absent or the view has
     * another type, so a layout missing one of these ids stops binding at that line.
     */
    public OrderEvaluateActivity_ViewBinding(OrderEvaluateActivity target, View source) {
        this.target = target;

        target.evaluate_black_img = Utils.findRequiredViewAsType(source, R.id.evaluate_black_img, "field 'evaluate_black_img'", ImageView.class);
        target.product_name = Utils.findRequiredViewAsType(source, R.id.product_name, "field 'product_name'", TextView.class);
        target.product_img = Utils.findRequiredViewAsType(source, R.id.product_img, "field 'product_img'", ImageView.class);
        target.evaluate_starbar = Utils.findRequiredViewAsType(source, R.id.evaluate_starbar, "field 'evaluate_starbar'", StarBar.class);
        target.starbar_tv = Utils.findRequiredViewAsType(source, R.id.starbar_tv, "field 'starbar_tv'", TextView.class);
        target.evaluate_save = Utils.findRequiredViewAsType(source, R.id.evaluate_save, "field 'evaluate_save'", TextView.class);
        target.evaluate_et = Utils.findRequiredViewAsType(source, R.id.evaluate_et, "field 'evaluate_et'", EditText.class);
        target.evaluate_recyc = Utils.findRequiredViewAsType(source, R.id.evaluate_recyc, "field 'evaluate_recyc'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        OrderEvaluateActivity target = this.target;
        // The target reference marks a live binding. A second call finds it null and throws
        // instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.evaluate_black_img = null;
        target.product_name = null;
        target.product_img = null;
        target.evaluate_starbar = null;
        target.starbar_tv = null;
        target.evaluate_save = null;
        target.evaluate_et = null;
        target.evaluate_recyc = null;
    }
}
