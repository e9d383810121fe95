/*
 * A forum's id and its parent's id, null at the top; ForumStatus follows parent ids to build
 * hierarchies.
 */
package com.syledor.tapatalkpro.bean;

public class Forum {

    private String id;
    private String parentId;

    public Forum(String id, String parentId) {
        this.id = id;
        this.parentId = parentId;
    }

    public String getId() {
        return id;
    }

    public String getParentId() {
        return parentId;
    }
}
