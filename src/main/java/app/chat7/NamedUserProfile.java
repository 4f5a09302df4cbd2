/*
 * UserProfile with a display name and extra status flags. Identity is the name compared ignoring
 * case, and areContentsTheSame adds several of these flags, the name and rank to the UserProfile
 * comparison.
 */
package app.chat7;

import app.chat.UserProfile;
import app.util5.AppUtils;

import java.util.Objects;

public final class NamedUserProfile extends UserProfile {
    public final String name;
    public boolean starred;
    public boolean archived;
    public boolean active;
    public boolean verified;
    public boolean muted;
    public boolean online;
    public int rank;

    public NamedUserProfile(String name) {
        this.name = name;
    }
    /**
     * rank becomes the first UserProfile constructor argument and does not set the rank field;
     * starred, archived, active and muted start false.
     */
    public NamedUserProfile(String name, UserProfile profile, boolean verified, int rank, boolean online) {
        super(rank, profile.firstName, profile.lastName, profile.userName, profile.uid, profile.hasLoggedIn, profile.threads);
        this.name = name;
        this.verified = verified;
        this.online = online;
    }

    @Override
    public NamedUserProfile clone() {
        // The superclass clone supplies the profile fields and getId() fills the first UserProfile
        // argument; the flags and the rank field, which the constructor does not take, are copied
        // afterwards.
        NamedUserProfile profile = new NamedUserProfile(this.name, super.clone(), this.verified, this.getId(), this.online);
        profile.archived = this.archived;
        profile.muted = this.muted;
        profile.starred = this.starred;
        profile.active = this.active;
        profile.rank = this.rank;
        return profile;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof NamedUserProfile) {
            return AppUtils.stringOrDefault(this.name,"").equalsIgnoreCase(((NamedUserProfile) obj).name);
        } else {
            return false;
        }
    }

    @Override
    public boolean areContentsTheSame(Object other) {
        if (other == null || this.getClass() != other.getClass())
            return false;

        if (!(super.areContentsTheSame(other)))
            return false;

        // archived and active take no part in this comparison.
        return this.starred == ((NamedUserProfile) other).starred &&
               this.verified == ((NamedUserProfile) other).verified &&
               this.online == ((NamedUserProfile) other).online &&
               this.muted == ((NamedUserProfile) other).muted &&
               Objects.equals(this.name, ((NamedUserProfile) other).name) &&
               this.rank == ((NamedUserProfile) other).rank;
    }

    @Override
    public int hashCode() {
        return AppUtils.hashIgnoreCase(AppUtils.stringOrDefault(this.name, ""));
    }
}
