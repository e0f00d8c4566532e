/*
 * Serializable holder of one software entry's ID, model and year. The fields start as empty
 * strings rather than null, and the accessors read and write them directly.
 */
package app.ecu.model;

import java.io.Serializable;

public class SoftInfo implements Serializable
{
 public String softID = "";
 public String model = "";
 public String year = "";

 public String getModel()
 {
  return model;
 }

 public String getSoftID()
 {
  return softID;
 }

 public String getYear()
 {
  return year;
 }

 public void setModel(String model)
 {
  this.model = model;
 }

 public void setSoftID(String softID)
 {
  this.softID = softID;
 }

 public void setYear(String year)
 {
  this.year = year;
 }
}
