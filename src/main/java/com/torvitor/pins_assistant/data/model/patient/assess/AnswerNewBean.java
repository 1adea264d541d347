/*
 * Answer entry with short keys: two ints and four strings. No value is validated.
 */
package com.torvitor.pins_assistant.data.model.patient.assess;

public class AnswerNewBean {
    public int sid;
    public String q;
    public String a;
    //多选的问题的另一个选项名称
    public String nt;
    public int s;
    //另一个选项的文本回答结果
    public String n;
}
