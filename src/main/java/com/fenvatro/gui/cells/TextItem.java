/*
 * Shows a target's value as text and edits it in an EditTextDialog. The value comes from a public
 * field read by reflection or, when a getter name is given, from calling that no-argument method,
 * and getter-backed items are made read-only. nullable controls ellipsizing in TextHolder and
 * multiLine is passed to the dialog.
 */
package com.fenvatro.gui.cells;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.fenvatro.gpstask.R;
import com.fenvatro.gui.controls.dialogs.EditTextDialog;

import java.lang.reflect.Method;

public class TextItem extends FieldItem {
    @SuppressWarnings("unuse")
    private String getterName;
    /**
     * Both default to true; setNotNullable and the multiLine constructor change them.
     */
    private boolean multiLine = true, nullable = true;

    /**
     * 建设文本字段,字段值通过反射获取Field变量
     */
    @SuppressWarnings("unuse")
    public TextItem(BaseAdapter adapter, String fieldName, int titleId, Object target) {
        super(adapter, fieldName, titleId, target);
    }

    /**
     * item构造函数
     *
     * @param adapter      适配器
     * @param fieldName    字段名称
     * @param titleId      标题id
     * @param target       目标
     * @param getterMethod getter方法名
     */
    @SuppressWarnings("unuse")
    public TextItem(BaseAdapter adapter, String fieldName, int titleId, Object target, String getterMethod) {
        super(adapter, fieldName, titleId, target);
        this.getterName = getterMethod;
        // A getter-backed item is read-only, so FieldHolder hides its edit icon and
        // FieldItem.onValueSet skips the write, unless a subclass overrides isReadOnly.
        setReadOnly();
    }

    public final void setNotNullable() {
        nullable = false;
    }

    public final boolean isNullable() {
        return nullable;
    }

    @SuppressWarnings("unuse")
    public final boolean hasGetter() {
        return getterName != null;
    }

    @Override
    public Object getValue()
            throws IllegalAccessException, NoSuchFieldException {
        Object o = null;
        // Without a getter, FieldItem.getValue reads the public field named fieldName and lets
        // reflection errors propagate.
        if (getterName == null)
            o = super.getValue();
        else {
            // A null target, or any failure finding or invoking the getter, yields null; failures
            // are printed.
            try {
                Object target = getTarget();
                if (target != null) {
                    Method method = target.getClass().getMethod(getterName);
                    return method.invoke(target);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return o;
    }

    /**
     * 建设文本字段,字段值通过反射获取Field变量
     */
    @SuppressWarnings("unuse")
    public TextItem(BaseAdapter adapter, String fieldName, int titleId, Object target, boolean multiLine) {
        // Delegates to the field-based constructor, so multiLine is set only for field-backed
        // items.
        this(adapter, fieldName, titleId, target);
        this.multiLine = multiLine;
    }

    @SuppressWarnings("unuse")
    @Override
    public boolean isEditable() {
        return true;
    }

    @Override
    public Dialog createDialog(Context ctx) {
        EditTextDialog dialog = new EditTextDialog(ctx, multiLine, this);
        dialog.setTitle(getTitle());
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.cell_text;
    }

    @Override
    protected void bindView(View view) {
        if (view.getTag() == null) view.setTag(new TextHolder(view));
        TextHolder holder = (TextHolder) view.getTag();
        holder.bindText(this);
    }
}
