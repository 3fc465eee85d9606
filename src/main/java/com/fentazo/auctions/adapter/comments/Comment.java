/*
 * Holds one comment as plain mutable fields with getters and setters. Every value is a String
 * except the editable flag, so dates stay as raw text until CommentsAdapter parses them for
 * display. Implementing Serializable lets instances go through Java object serialization, which
 * works because every field is a String or a boolean.
 */
package com.fentazo.auctions.adapter.comments;

import java.io.Serializable;

public final class Comment implements Serializable {

    private String row_id;

    private String customer_id;

    private String content;

    private String created;

    /**
     * When this is null, CommentsAdapter shows the created time instead and hides the edited
     * indicator.
     */
    private String last_updated;

    private String display_name;

    /**
     * CommentsAdapter reads this to decide whether the Edit button is shown and wired to the click
     * listener.
     */
    private boolean is_editable;

    public String getRowId() {
        return row_id;
    }

    public void setRowId(String row_id) {
        this.row_id = row_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDisplayName() {
        return display_name;
    }

    public void setDisplayName(String display_name) {
        this.display_name = display_name;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getLastUpdated() {
        return last_updated;
    }

    public void setLastUpdated(String last_updated) {
        this.last_updated = last_updated;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public boolean isEditable() {
        return is_editable;
    }

    public void setEditable(boolean is_editable) {
        this.is_editable = is_editable;
    }

    @Override
    public String toString() {
        return "Comment{" +
                "row_id='" + row_id + '\'' +
                ", customer_id='" + customer_id + '\'' +
                ", content='" + content + '\'' +
                ", created='" + created + '\'' +
                ", last_updated='" + last_updated + '\'' +
                ", display_name='" + display_name + '\'' +
                ", is_editable=" + is_editable +
                '}';
    }

}
