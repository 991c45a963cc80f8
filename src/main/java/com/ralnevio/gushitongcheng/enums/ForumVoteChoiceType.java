package com.ralnevio.gushitongcheng.enums;

/**
 * vote_type of a forum vote: 0 no limit, 1 single choice, 2 multiple choice.
 */
public enum ForumVoteChoiceType {
    UNLIMITED(0),
    SINGLE(1),
    MULTIPLE(2);

    private int value;

    private ForumVoteChoiceType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
