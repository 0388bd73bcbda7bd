/*
 * Carries one problem_type int for a feedback problem-category request, and it reads 0 by default.
 */
package com.melveren.yongche.model.request;

public class Feedback_Problem_CategoryRequest extends BaseRequest {
    private int problem_type;

    public void setProblem_type(int problem_type) {
        this.problem_type = problem_type;
    }
}
