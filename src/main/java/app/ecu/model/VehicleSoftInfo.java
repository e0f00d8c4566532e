/*
 * Serializable record of a vehicle's VIN, its software IDs, an error code and a list of SoftInfo
 * entries. Software IDs can be given either as one comma-joined string or as an array.
 */
package app.ecu.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class VehicleSoftInfo implements Serializable
{
 public String vin = "";

 public String softIds = "";
 public String errorCode = "";
 public String []softArray ;
 public ArrayList<SoftInfo> autoSearchSoftInfoArrayList;

 public ArrayList<SoftInfo> getAutoSearchSoftInfoArrayList()
 {
  return autoSearchSoftInfoArrayList;
 }

 public String getErrorCode()
 {
  return errorCode;
 }

 public String[] getSoftArray()
 {
   // A non-empty softIds takes precedence and is split on commas on every call, so "a,b" yields
   // {"a","b"} and any array set earlier is ignored. Only a null or empty softIds falls back to
   // softArray, which is null until set.
   if (!TextUtils.isEmpty(softIds))
   {
    return softIds.split(",");
   }
  return softArray;
 }

 public String getSoftIds()
 {
  return softIds;
 }

 public String getVin()
 {
  return vin;
 }

 public void setAutoSearchSoftInfoArrayList(ArrayList<SoftInfo> autoSearchSoftInfoArrayList)
 {
  this.autoSearchSoftInfoArrayList = autoSearchSoftInfoArrayList;
 }

 public void setErrorCode(String errorCode)
 {
  this.errorCode = errorCode;
 }

 public void setSoftArray(String[] softArray)
 {
  this.softArray = softArray;
 }

 public void setSoftIds(String softIds)
 {
  this.softIds = softIds;
 }

 public void setVin(String vin)
 {
  this.vin = vin;
 }
}
