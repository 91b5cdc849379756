package com.talvetia.mbank.forms.help;

import java.util.ArrayList;
import java.util.List;

/**
 * A help text as a tree: each node has a title, a value (the text under it) and child nodes.
 */
public class Explain {

    public static class Node {
        private final String title;
        private String value;
        private final List<Node> children = new ArrayList<>();

        public Node(String title, String value) {
            this.title = title;
            this.value = value;
        }

        /**
         * Adds a child with this title and returns the child, so its value can be chained on.
         */
        public Node addChild(String title) {
            Node child = new Node(title, null);
            children.add(child);
            return child;
        }

        public Node addValue(String value) {
            this.value = value;
            return this;
        }

        public String getTitle() {
            return title;
        }

        public String getValue() {
            return value;
        }

        public List<Node> getChildren() {
            return children;
        }
    }
}
