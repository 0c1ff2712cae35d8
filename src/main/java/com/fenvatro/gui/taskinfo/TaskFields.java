/*
 * Builds the task detail rows, in order name, date, price, comments and done flag. All of them are
 * bound to one TaskBase and given the enclosing sectioned adapter.
 */
package com.fenvatro.gui.taskinfo;

import android.content.Context;

import com.fenvatro.common.database.TaskDao;
import com.fenvatro.common.format.CurrencyFormatter;
import com.fenvatro.common.model.TaskBase;
import com.fenvatro.gpstask.R;
import com.fenvatro.gui.adapters.base.SectionedAdapter;
import com.fenvatro.gui.adapters.base.TypedListAdapter;
import com.fenvatro.gui.cells.AgeDateItem;
import com.fenvatro.gui.cells.CheckboxItem;
import com.fenvatro.gui.cells.CurrencyItem;
import com.fenvatro.gui.cells.DropDownItem;
import com.fenvatro.gui.cells.TextItem;

public final class TaskFields extends TypedListAdapter
{
    public TaskFields(Context act, SectionedAdapter adapter, TaskBase task)
    {
        super(act);
        // Name choices are read from TaskDao when the rows are built, grouped by existing task
        // names.
        addItem(new DropDownItem(adapter, "name", R.string.task_name, task, TaskDao.getTasksGroupedByName()));
        addItem(new AgeDateItem(adapter, "date", R.string.task_date, task));
        CurrencyItem priceItem = new CurrencyItem(adapter, "price", task);
        // The shared currency formatter is attached before the price row is added to the list.
        priceItem.setFormatter(CurrencyFormatter.getInstance());
        addItem(priceItem);
        addItem(new TextItem(adapter, "comments", R.string.task_comments, task, false));
        addItem(new CheckboxItem(adapter, "is_done", task));
    }
}
