/*
 * Plain holder for a web account: username, password, display name, host password and a
 * registration id, with getters and setters and no validation.
 */
package com.tb.struct;

public class TBWebUser {
   private String username, password, displayName, hostPassword;
   private long regID;
   
   /**
    * Starts from initData's defaults instead of null fields.
    */
   public TBWebUser() {
     initData();
   }
   
   /**
    * regId is an int widened into the long field; displayName and hostPassword stay null with this
    * constructor.
    */
   public TBWebUser(String username, String password, int regId) {
      this.username = username;
      this.password = password;
      this.regID = regId;
   }
   
   public String getUsername() {
      return username;
   }
   
   public void setUsername(String username) {
      this.username = username;
   }
   
   public String getPassword() {
      return password;
   }
   
   public void setPassword(String password) {
      this.password = password;
   }
   
   public long getRegId() {
      return regID;
   }
   
   public void setRegId(long regId) {
      this.regID = regId;
   }
   
   public String getDisplayName() {
     return displayName;
   }
   
   public void setDisplayName(String displayName) {
     this.displayName = displayName;
   }
   
   
   public void setHostPassword(String hostPassword) {
     this.hostPassword = hostPassword;
   }
   
   public String getHostPassword() {
     return hostPassword;
   }
   
   /**
    * Resets the fields to empty strings and regID to 1. hostPassword is not touched, so it keeps
    * its current value (null on a new object).
    */
   public void initData() {
     username = "";
     password = "";
     regID = 1;
     displayName = "";
   }
}
