package com.solsano.bean.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "Integral_grade")
public class Integral_grade extends BaseDaoEnabled<Integral_grade, Integer> {

    // 这里可以指定表中字段的名字，若没有则默认变量的名字
    /**
     * "grade_id": "1",
     * "grade_name": "v1",
     * "start_integral": "0",
     * "end_integral": "100"
     */

    @DatabaseField(generatedId = true, canBeNull = true)
    private int id;
    /**
     * NOT NULL column: inserting a row with a null grade_id fails at the database.
     */
    @DatabaseField(canBeNull = false)
    private String grade_id;
    @DatabaseField(canBeNull = true)
    private String grade_name;
    /**
     * Bounds are strings, as in the sample ("0" to "100"). Comparing them as text misorders values
     * such as "100" and "99", so parse them before any range test.
     */
    @DatabaseField(canBeNull = true)
    private String start_integral;
    @DatabaseField(canBeNull = true)
    private String end_integral;

    @Override
    public String toString() {
        return "Integral_grade [id="
                + id + ", grade_id=" + grade_id + ", grade_name="
                + grade_name + ", start_integral=" + start_integral + ", end_integral=" + end_integral
                + "]";
    }

    /**
     * Stays 0 until ORMLite inserts the row and writes back the generated key.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGrade_id() {
        return grade_id;
    }

    public void setGrade_id(String grade_id) {
        this.grade_id = grade_id;
    }

    public String getGrade_name() {
        return grade_name;
    }

    public void setGrade_name(String grade_name) {
        this.grade_name = grade_name;
    }

    public String getStart_integral() {
        return start_integral;
    }

    public void setStart_integral(String start_integral) {
        this.start_integral = start_integral;
    }

    public String getEnd_integral() {
        return end_integral;
    }

    public void setEnd_integral(String end_integral) {
        this.end_integral = end_integral;
    }
}
