/*
 * Keeps the set of selected quick-mark codes and applies the toggle rules. Each click flips its
 * own code and then removes the other code of the same pair, so at most one ice option and one
 * sugar option are selected. getMarks turns the set plus the typed text into one slash-joined
 * string in a fixed order. The activity calls a click method and then reads getMarkList to restyle
 * its buttons.
 */
package com.zalvania.toutime.business.order.quick_mark;

import android.text.TextUtils;

import com.zalvania.toutime.base.BasePresenter;

import java.util.HashSet;

/**
 * 快速备注
 */
public class QuickMarkPresenter extends BasePresenter<QuickMarkModel> {
    /**
     * getMarkList returns this same object, so the activity always reads the current selection.
     */
    private HashSet<Integer> markList;//已选的备注


    public QuickMarkPresenter() {
        markList = new HashSet<>();
    }

    /**
     * 点击去冰
     */
    public void clickIceNo() {
        if (markList.contains(QuickMarkModel.QUICK_MARK_ICE_NO)) {
            markList.remove(QuickMarkModel.QUICK_MARK_ICE_NO);
        } else {
            markList.add(QuickMarkModel.QUICK_MARK_ICE_NO);
        }
        // The partner is removed after the toggle, which keeps the pair exclusive: with {2}
        // selected, clickIceNo adds 1 and removes 2, leaving {1}.
        markList.remove(QuickMarkModel.QUICK_MARK_ICE_SMALL);

    }

    /**
     * 点击少冰
     */
    public void clickIceSmall() {
        if (markList.contains(QuickMarkModel.QUICK_MARK_ICE_SMALL)) {
            markList.remove(QuickMarkModel.QUICK_MARK_ICE_SMALL);
        } else {
            markList.add(QuickMarkModel.QUICK_MARK_ICE_SMALL);
        }
        markList.remove(QuickMarkModel.QUICK_MARK_ICE_NO);
    }

    /**
     * 点击半糖
     */
    public void clickMinSugar() {
        if (markList.contains(QuickMarkModel.QUICK_MARK_MIN_SUGAR)) {
            markList.remove(QuickMarkModel.QUICK_MARK_MIN_SUGAR);
        } else {
            markList.add(QuickMarkModel.QUICK_MARK_MIN_SUGAR);
        }
        markList.remove(QuickMarkModel.QUICK_MARK_SMALL_SUGAR);

    }

    /**
     * 点击少糖
     */
    public void clickSmallSugar() {
        if (markList.contains(QuickMarkModel.QUICK_MARK_SMALL_SUGAR)) {
            markList.remove(QuickMarkModel.QUICK_MARK_SMALL_SUGAR);
        } else {
            markList.add(QuickMarkModel.QUICK_MARK_SMALL_SUGAR);
        }
        markList.remove(QuickMarkModel.QUICK_MARK_MIN_SUGAR);
    }

    /**
     * 获得 已经选的备注
     */
    public HashSet<Integer> getMarkList() {
        // Returns the field itself, so a caller that changes the set changes the presenter's
        // state.
        return markList;
    }

    /**
     * 获得 选中的备注与输入的备注拼接后的内容
     */
    public String getMarks(String additionalMark) {
        // The order follows the code order, not the click order. Each piece gets a leading "/" and
        // the first slash is cut off at the end: {1, 4} with "热" builds "/去冰/少糖/热" and returns
        // "去冰/少糖/热". With no selection and no text the result is "", which the activity rejects.
        String marks = "";

        marks += markList.contains(QuickMarkModel.QUICK_MARK_ICE_NO) ? "/去冰" : "";
        marks += markList.contains(QuickMarkModel.QUICK_MARK_ICE_SMALL) ? "/少冰" : "";
        marks += markList.contains(QuickMarkModel.QUICK_MARK_MIN_SUGAR) ? "/半糖" : "";
        marks += markList.contains(QuickMarkModel.QUICK_MARK_SMALL_SUGAR) ? "/少糖" : "";

        if (!TextUtils.isEmpty(additionalMark)) {
            marks += "/" + additionalMark;
        }
        if(!TextUtils.isEmpty(marks)){
            marks=marks.substring(1);
        }
        return marks;
    }
}
