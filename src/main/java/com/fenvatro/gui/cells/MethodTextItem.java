package com.fenvatro.gui.cells;

import android.widget.BaseAdapter;

import com.fenvatro.gpstask.R;

public class MethodTextItem extends TextItem {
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
    public MethodTextItem(BaseAdapter adapter, String fieldName, int titleId, Object target, String getterMethod) {
        super(adapter, fieldName, titleId, target, getterMethod);
    }

    /**
     * Reports not read-only even though the getter constructor set the flag, so the edit icon
     * still shows using this class's action icon.
     */
    @Override
    public final boolean isReadOnly() {
        return false;
    }

    /**
     * Never editable, so no edit dialog is offered for it.
     */
    @Override
    public final boolean isEditable() {
        return false;
    }

    @Override
    public final Object getValue()
            throws IllegalAccessException, NoSuchFieldException {
        // Without a getter the field is never read and the value is always null.
        return hasGetter() ? super.getValue() : null;
    }

    /**
     * get resource ID of action icon
     */
    @Override
    protected final int getActionIconId() {
        return R.drawable.btn_right;
    }
}
