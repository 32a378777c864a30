/*
 * Stand-in for the prompt dialog library (me.leefeng.promptlibrary), which no reachable registry
 * serves: only the members that the app calls, written from its callers.
 */
package me.leefeng.promptlibrary;

public interface PromptButtonListener {
    void onClick(PromptButton button);
}
