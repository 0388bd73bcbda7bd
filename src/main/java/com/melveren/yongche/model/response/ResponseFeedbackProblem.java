/*
 * Pairs a feedback problem category id with the text description of the problem.
 */
package com.melveren.yongche.model.response;

public class ResponseFeedbackProblem {
    public int user_feedback_problem_category_id;
    public String problem_descript;
}
