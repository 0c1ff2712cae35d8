/*
 * Persisted task mapped to the Task table, with name, date, price, done flag, comments and an
 * optional place_id. The constructor gives a random id, the current time as modified date, today's
 * noon as date, and empty name and comments; price starts at 0 and is_done at false.
 * getEntityExportValues emits five labels or five values in matching order, with TaskInfo adding
 * place columns after them.
 */
package com.fenvatro.common.model;

import com.fenvatro.common.AppCore;
import com.fenvatro.common.database.Column;
import com.fenvatro.common.database.Table;
import com.fenvatro.common.format.CurrencyFormatter;
import com.fenvatro.common.utils.DateUtils;
import com.fenvatro.common.utils.NumberUtils;
import com.fenvatro.common.utils.UtcDateTime;
import com.fenvatro.gpstask.R;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.UUID;

@Table(name="Task")
public class TaskBase
    implements Entity, Serializable
{
    private static final long serialVersionUID = 1L;

    public TaskBase()
    {
        is_new = true;
        id = UUID.randomUUID();
        modified_date = new UtcDateTime();
        name = "";
        date = DateUtils.toNoon(new Date());
        comments = "";
    }

    @Override
	public UUID getID()
    {
        return id;
    }

    @Override
	public boolean getIsNew()
    {
        return is_new;
    }

    @Override
	public void setIsNew(boolean value)
    {
        is_new = value;
    }

    @Override
	public boolean isReadOnly()
    {
        return false;
    }

    /**
     * Any property name refreshes the same timestamp; propName is not used.
     */
    @Override
	public void onModified(String propName)
    {
        modified_date = new UtcDateTime();
    }

    @Override
	public void setModifiedDate(UtcDateTime value)
    {
        modified_date = value;
    }

    @Override
	public UtcDateTime getModifiedDate()
    {
        return modified_date;
    }

    /**
     * Name first, then the formatted date.
     */
    @Override
	public String getEntityDisplayText()
    {
        StringBuilder sb = new StringBuilder();
        NumberUtils.appendIfNotEmpty(sb, name);
        NumberUtils.appendIfNotEmpty(sb, DateUtils.formatDate(date));
        return sb.toString();
    }

    /**
     * The labels call and the values call keep the same column order, so header and data rows line
     * up.
     */
    @Override
	public void getEntityExportValues(List values, boolean useLabels)
    {
        if (useLabels) {
            values.add(getString(R.string.task_name));
		} else {
            values.add(name);
		}
        if (useLabels) {
            values.add(getString(R.string.task_date));
		} else {
            values.add(DateUtils.formatDate(date));
		}
        if (useLabels) {
            values.add(getString(R.string.task_price));
		} else {
            // The shared CurrencyFormatter instance formats the price, so its settings at export
            // time decide the text.
            values.add(CurrencyFormatter.getInstance().format(price));
		}
        if (useLabels) {
            values.add(getString(R.string.task_comments));
		} else {
            values.add(comments);
		}
        if (useLabels) {
            values.add(getString(R.string.task_done));
		} else {
			// The header and a done value use the same task_done string, so a done row repeats the
			// header text; an open task gives task_not_done.
			if (is_done) 
			    values.add(AppCore.getInstance().getString(R.string.task_done));
			else 
			    values.add(AppCore.getInstance().getString(R.string.task_not_done));
		}
    }

    protected String getString(int resId)
    {
        return AppCore.getInstance().getString(resId);
    }

    @Column(name="ID")
    public UUID id;
    private boolean is_new;
    @Column(name="ModifiedUtcDate")
    public UtcDateTime modified_date;
    @Column(name="Name")
    public String name;
    @Column(name="Date")
    public Date date;
    @Column(name="Comments")
    public String comments;
    @Column(name="Price")
    public double price;
    @Column(name="IsDone")
    public boolean is_done;
    /**
     * Left null by the constructor; TaskInfo(PlaceInfo) sets it from a given place.
     */
    @Column(name="PlaceID")
    public UUID place_id;
}
