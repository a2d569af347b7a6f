package com.syvetor.drama.video;

/** A feed video already shown to the user: its exam id and the order in which it was shown. */
public class AlreadyResumeVideoBean {
    private String examId;
    private Long order;

    public AlreadyResumeVideoBean(String examId, Long order) {
        this.examId = examId;
        this.order = order;
    }

    public String getExamId() {
        return examId;
    }

    public Long getOrder() {
        return order;
    }
}
