/*
 * Value object that pairs a toolbar action code with an optional map of string details.
 */
package cn.org.bratevio.pdict.utils;

import java.util.Map;

/**
 * An action that SearchingToolBarFragment reports to its host: the action code (0 back, 1 text
 * changed, 2 search, 3 go to the search screen, 4 clear) and its content, such as "keywords".
 */
public class ToolBarAction {
    private int action;
    /**
     * Null until setContent is called, so a reader must allow for an action that has no content.
     */
    private Map<String, String> content;

    public ToolBarAction(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }

    public Map<String, String> getContent() {
        return content;
    }

    public void setContent(Map<String, String> content) {
        this.content = content;
    }
}
