package com.fenvatro.gui.cells;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fenvatro.common.AppCore;
import com.fenvatro.gpstask.R;
import com.fenvatro.gui.controls.dialogs.BaseEditDialog;
import com.fenvatro.gui.controls.dialogs.OnValueSetListener;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * The type Field item.
 */
public abstract class FieldItem implements OnValueSetListener {
    /**
     * A list cell bound to one public field of a target object by reflection; subclasses supply
     * the layout, binding and an optional edit dialog.
     */
    private BaseAdapter adapter;
    private boolean readOnly;
    private int iconId, titleId;
    private String fieldName;
    private Object target;

    /**
     * Gets field name.
     *
     * @return the field name
     */
    @SuppressWarnings("unuse")
    public final String getFieldName() {
        return fieldName;
    }

    /**
     * Gets icon id.
     *
     * @return the icon id
     */
    @SuppressWarnings("unuse")
    public final int getIconId() {
        return iconId;
    }

    /**
     * Gets title id.
     *
     * @return the title id
     */
    public final int getTitleId() {
        return titleId;
    }

    /**
     * Gets title.
     *
     * @return the title
     */
    public final String getTitle() {
        // A titleId of -1 means no title, so an empty string is returned without a resource
        // lookup.
        return titleId == -1 ? "" : AppCore.getInstance().getString(titleId);
    }

    /**
     * Gets target.
     *
     * @return the target
     */
    public final Object getTarget() {
        return target;
    }

    /**
     * Sets read only.
     */
    public final void setReadOnly() {
        this.readOnly = true;
    }

    /**
     * Is read only boolean.
     *
     * @return the boolean
     */
    public boolean isReadOnly() {
        return readOnly;
    }

    /**
     * Gets value.
     *
     * @return the value
     * @throws IllegalAccessException the illegal access exception
     * @throws NoSuchFieldException   the no such field exception
     */
    public Object getValue()
            throws IllegalAccessException, NoSuchFieldException {
        // A null target gives a null value; a missing or non-public field throws
        // NoSuchFieldException because getField searches only public fields.
        if (target == null) return null;
        Class c = target.getClass();
        Field field = c.getField(fieldName);
        return field.get(target);
    }

    /**
     * Gets value text.
     *
     * @return the value text
     */
    /*
     * get object's property value as text
     */
    public String getValueText() {
        try {
            Object value = getValue();
            // A null value and any read failure both come out as an empty string.
            if (value != null) return value.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onValueSet(Object newValue) {
        try {
            // Read-only items and a null target skip the write, but the adapter is still notified.
            if (target != null && !isReadOnly()) {
                Class cls = target.getClass();
                Field field = cls.getField(fieldName);
                // Throws if newValue's type does not fit the field; the outer catch then prints it
                // and the refresh is skipped.
                field.set(target, newValue);
                // if has onModified(), call it
                try {
                    // The hook is optional: a target without a public onModified(String) throws
                    // here, which is printed and ignored after the field is already set.
                    Method method = cls.getMethod("onModified", new Class<?>[]{String.class});
                    if (method != null)
                        method.invoke(target, new Object[]{fieldName});
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            if (adapter != null)
                adapter.notifyDataSetChanged();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Instantiates a new Field item.
     *
     * @param adapter   the adapter
     * @param fieldName the field name
     * @param titleId   the title id
     * @param target    the target
     */
    protected FieldItem(BaseAdapter adapter, String fieldName, int titleId, Object target) {
        this.adapter = adapter;
        this.fieldName = fieldName;
        // No item type shown here sets an icon, so -1 hides the icon view in FieldHolder.
        this.iconId = -1;
        this.titleId = titleId;
        this.target = target;
    }

    /**
     * Is editable boolean.
     *
     * @return the boolean
     */
    public boolean isEditable() {
        return false;
    }

    /**
     * Create dialog dialog.
     *
     * @param ctx the ctx
     * @return the dialog
     */
    @SuppressWarnings("unuse,used by subclass")
    public Dialog createDialog(Context ctx) {
        return null;
    }

    /**
     * Init dialog.
     *
     * @param ctx    the ctx
     * @param dialog the dialog
     * @throws IllegalAccessException the illegal access exception
     * @throws NoSuchFieldException   the no such field exception
     */
    @SuppressWarnings("unuse,used by subclass")
    public void initDialog(Context ctx, Dialog dialog)
            throws IllegalAccessException, NoSuchFieldException {

        // The base dialog setup sets the title and, for BaseEditDialog, the current value.
        if (dialog != null) {
            dialog.setTitle(getTitle());
            if (dialog instanceof BaseEditDialog) {
                ((BaseEditDialog) dialog).setValue(getValue());
            }
        }
    }

    /**
     * get resource ID of action icon
     */
    @SuppressWarnings("unuse,used by subclass")
    protected int getActionIconId() {
        return R.drawable.btn_down;
    }

    /**
     * Gets view of item
     *
     * @param layoutInflater the layout inflater
     * @param view           the view, aka. convertView
     * @param parent         the parent
     * @return the view
     */
    public final View getView(LayoutInflater layoutInflater, View view, ViewGroup parent) {
        // Reuses the convertView when given, so getLayoutId must match the layout that view was
        // inflated from.
        if (view == null) view = layoutInflater.inflate(getLayoutId(), parent, false);
        bindView(view);
        return view;
    }

    /**
     * Gets layout id.
     *
     * @return the layout id
     */
    public abstract int getLayoutId();

    /**
     * Bind view to data
     *
     * @param view the view
     */
    protected abstract void bindView(View view);
}
