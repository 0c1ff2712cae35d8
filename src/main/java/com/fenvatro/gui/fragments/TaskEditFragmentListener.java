package com.fenvatro.gui.fragments;

/**
 * Host of TaskEditFragment; told after the edited task has been saved.
 */
public interface TaskEditFragmentListener {
    /**
     * TaskEditActivity answers by re-reading its subtitle.
     */
    void onTaskSaved();
}
