/*
 * Stand-in for the video editor kit's edit history (com.huawei.hms.videoeditor.sdk): the names of
 * the undoable steps. setTopActionName opens a run of actions carrying that name, and combineAction
 * folds the run into one step.
 */
package com.huawei.hms.videoeditor.sdk;

import java.util.ArrayList;
import java.util.List;

public class HistoryManager {
    private final List<String> steps = new ArrayList<>();

    private String topActionName;

    private int runStart = -1;

    public List<String> getSteps() {
        return steps;
    }

    public void record(String name) {
        steps.add(topActionName == null ? name : topActionName);
    }

    public void setTopActionName(String name) {
        if (runStart < 0) {
            runStart = steps.size();
        }
        topActionName = name;
    }

    public void combineAction() {
        if (runStart >= 0 && runStart < steps.size()) {
            steps.subList(runStart, steps.size()).clear();
            steps.add(topActionName);
        }
        runStart = -1;
        topActionName = null;
    }
}
