/*
 * Holds one user's profile as mapped from a user document and feeds list adapters through
 * Identifiable. Identity for equals and hashCode rests on uid alone, compared ignoring case.
 * areContentsTheSame compares the other stored fields to detect visible changes. isTourLeader
 * reads the threads map to find the user's role in a thread.
 */
package app.chat;

import app.list.adapter.Identifiable;

import java.util.Map;
import java.util.Objects;

import app.util5.AppUtils;

public class UserProfile implements Identifiable {
  private int viewId;
  public String firstName;
  public String lastName;
  public String userName;
  public String uid;
  public Map<String, Boolean> hasLoggedIn;
  public Map<String, Map<String, Object>> threads;

  /**
   * The email argument is stored in userName.
   */
  public UserProfile(int entityId, String firstName, String lastName, String email, String userId, Map<String, Boolean> hasLoggedInThisDevice, Map<String, Map<String, Object>> map) {
    this.viewId = entityId;
    this.firstName = firstName;
    this.lastName = lastName;
    userName = email;
    uid = userId;
    hasLoggedIn = hasLoggedInThisDevice;
    threads = map;
  }

  /**
   * Shallow copy: hasLoggedIn and threads are shared rather than duplicated.
   */
  @Override
  public UserProfile clone() {
    return new UserProfile(viewId, firstName, lastName, userName, uid, hasLoggedIn, threads);
  }

  public UserProfile() {
    hasLoggedIn = null;
    threads = null;
  }

  /**
   * Ignores viewId, so profiles with equal names, uid, userName, threads and login flags have the
   * same content even when their ids differ.
   */
  @Override
  public boolean areContentsTheSame(Object obj) {

    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }

    UserProfile e = (UserProfile) obj;
    return Objects.equals(firstName, e.firstName) &&
            Objects.equals(lastName, e.lastName) &&
            Objects.equals(userName, e.userName) &&
            Objects.equals(uid, e.uid) &&
            Objects.equals(threads, e.threads) &&
            Objects.equals(hasLoggedIn, e.hasLoggedIn);

  }

  /**
   * Only uid is set, taken from the thread's voyage ID; every other field keeps its default, and
   * viewId is 0.
   */
  public UserProfile(ChatThread2 thread) {
    this.uid = thread.getVoyageID();
  }

  /**
   * A null uid on this side counts as empty. The comparison ignores case, so "Ab" equals "aB".
   */
  @Override
  public boolean equals(Object obj) {
    if (obj instanceof UserProfile) {
      String mNewId = AppUtils.stringOrDefault(uid, "");
      UserProfile u = (UserProfile) obj;
      return mNewId.equalsIgnoreCase(u.uid);
    }
    return false;
  }

  public String getFirstName() {
    return firstName;
  }

  @Override
  public int getId() {
    return viewId;
  }

  public String getLastName() {
    return lastName;
  }

  public Map<String, Map<String, Object>> getThreads() {
    return threads;
  }

  public String getUid() {
    return uid;
  }

  public String getUserName() {
    return userName;
  }

  /**
   * Uses the same null-to-empty rule for uid as equals and hashes it ignoring case.
   */
  @Override
  public int hashCode() {
    return AppUtils.hashIgnoreCase(AppUtils.stringOrDefault(uid, ""));
  }

  /**
   * The inner map is also read with threadID as the key. Its value is parsed as a long, and 2
   * marks a tour leader: "2" gives true and "1" gives false. A non-numeric value throws
   * NumberFormatException, and null threads gives false.
   */
  public boolean isTourLeader(String threadID) {
    boolean tourLeader = false;
    if (threads != null) {
      Map<String, Object> response = threads.get(threadID);
      if (response == null) {
        return false;
      }
      Object tid = response.get(threadID);
      if (tid == null) {
        return false;
      }
      long role = Long.valueOf(tid.toString());
      tourLeader = role == 2;
    }
    return tourLeader;
  }

  public void setFirstName(String firstName) {
    this.firstName = firstName;
  }

  public void setLastName(String lastName) {
    this.lastName = lastName;
  }

  public void setThreads(Map<String, Map<String, Object>> threads) {
    this.threads = threads;
  }

  public void setUid(String uid) {
    this.uid = uid;
  }

  public void setUserName(String userName) {
    this.userName = userName;
  }


}
