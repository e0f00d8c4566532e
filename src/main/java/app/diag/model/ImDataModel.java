/*
 * Pairs an IM data type string with a list of BasicAITHDIMData beans and converts the pair to and
 * from JSON with Gson, reading and writing only the @Expose fields. It is also Serializable, so
 * Java serialization succeeds only if the list's elements are serializable too.
 */
package app.diag.model;

import android.text.TextUtils;

import com.renvenix.diagnosemodule.bean.BasicAITHDIMData;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

public class ImDataModel implements Serializable {

  /**
   * 实时状态/历史事件
   */
  @Expose
  public String imDataType;
  /**
   * 关联的实体类集合
   */
  @Expose
  public ArrayList<BasicAITHDIMData> imDataList;

  /**
   * Leaves both fields null; Gson can use this constructor when it builds instances.
   */
  public ImDataModel() {

  }

  public ImDataModel(String imDataType, ArrayList<BasicAITHDIMData> imDataList) {
    super();
    this.imDataType = imDataType;
    this.imDataList = imDataList;

  }


  /**
   * 创建ImDataInfo类用
   */
  public static ImDataModel fromJsonString(String string) {
    // Returns null for empty input, or when parsing throws after the stack trace is printed.
    if (TextUtils.isEmpty(string)) {
      return null;
    }
    ImDataModel modle = null;
    try {
      Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
      modle = gson.fromJson(string, ImDataModel.class);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return modle;
  }
  
  
  public ArrayList<BasicAITHDIMData> getImDataList() {
    return imDataList;
  }

  public String getImDataType() {
    return imDataType;
  }

  public void setImDataList(ArrayList<BasicAITHDIMData> imDataList) {
    this.imDataList = imDataList;
  }

  public void setImDataType(String imDataType) {
    this.imDataType = imDataType;
  }

  /**
   * 创建toString的Json
   *
   * @return
   */
  public String toJsonString() {
    // Returns "" if serialization throws, so a failure is not signalled by null.
    String string = "";
    try {
      Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
      string = gson.toJson(this);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return string;

  }

  @Override
  public String toString() {
    return "ImDataModel{" +
            "imDataType='" + imDataType + '\'' +
            ", imDataList=" + imDataList +
            '}';
  }
}
