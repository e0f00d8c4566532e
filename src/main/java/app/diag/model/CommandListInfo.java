/*
 * Wraps a single answer_data string in a Serializable bean; toString prints it inside single
 * quotes, so a null value shows as 'null'.
 */
package app.diag.model;

import java.io.Serializable;

public class CommandListInfo implements Serializable {

    public String answer_data;

    public String getAnswer_data() {
        return answer_data;
    }

    public void setAnswer_data(String answer_data) {
        this.answer_data = answer_data;
    }

    @Override
    public String toString() {
        return "CommandListInfo{" +
                "answer_data='" + answer_data + '\'' +
                '}';
    }
}
