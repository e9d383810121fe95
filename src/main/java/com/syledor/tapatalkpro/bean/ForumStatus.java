package com.syledor.tapatalkpro.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** A forum site: its URL, its rebranding config and the forums it knows by id. */
public class ForumStatus {

    private String url;
    private RebrandingConfig rebrandingConfig;
    private HashMap<String, Forum> forums = new HashMap<String, Forum>();

    public ForumStatus(String url, RebrandingConfig rebrandingConfig, List<Forum> forums) {
        this.url = url;
        this.rebrandingConfig = rebrandingConfig;
        for (Forum forum : forums) {
            this.forums.put(forum.getId(), forum);
        }
    }

    public String getUrl() {
        return url;
    }

    public RebrandingConfig getRebrandingConfig() {
        return rebrandingConfig;
    }

    /**
     * The chain of forums from the root down to the given forum, e.g. 3, 7, 12 for forum 12 under
     * 7 under 3; empty for an unknown, null or empty id.
     */
    public ArrayList<Forum> getForumHierarch(String forumId) {
        ArrayList<Forum> hierarch = new ArrayList<Forum>();
        Forum forum = forums.get(forumId);
        while (forum != null && !hierarch.contains(forum)) {
            hierarch.add(0, forum);
            forum = forums.get(forum.getParentId());
        }
        return hierarch;
    }
}
