/*
 * Stand-in for the prompt dialog library (me.leefeng.promptlibrary), which no reachable registry
 * serves: only the members that the app calls, written from its callers.
 */
package me.leefeng.promptlibrary;

/**
 * A button of a PromptDialog: its text, an optional text colour and the listener its click calls.
 */
public class PromptButton {
    private final String text;
    private final PromptButtonListener listener;
    private Integer textColor;

    public PromptButton(String text, PromptButtonListener listener) {
        this.text = text;
        this.listener = listener;
    }

    public String getText() {
        return text;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    Integer getTextColor() {
        return textColor;
    }

    PromptButtonListener getListener() {
        return listener;
    }
}
