/*
 * Request body for a comment, set once through the constructor; with no getters, its fields are
 * read only by whatever turns it into the request.
 */
package com.fentazo.auctions.svc.node;

/**
 * Body of a new or edited lot comment; name and email may be null.
 */
public class CommentEntry {
    private String content;
    private String name;
    private String email;

    public CommentEntry(String content, String name, String email) {
        this.content = content;
        this.name = name;
        this.email = email;
    }
}
