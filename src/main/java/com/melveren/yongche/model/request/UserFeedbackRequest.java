/*
 * Request body for user feedback: problem type and category, text, car number, charging interface
 * id and up to six image Strings. All fields are public and there are no setters.
 */
package com.melveren.yongche.model.request;

public class UserFeedbackRequest extends BaseRequest {
    public int problem_type;
    public int user_feedback_problem_category_id;
    public String problem_descript;
    public String user_feedback_problem;
    public String car_number;
    public String charging_equipment_interface_id;
    public String img1;
    public String img2;
    public String img3;
    public String img4;
    public String img5;
    public String img6;
}
