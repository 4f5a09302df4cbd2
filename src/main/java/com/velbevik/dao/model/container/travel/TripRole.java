package com.velbevik.dao.model.container.travel;

import app.util5.AppUtils;

/**
 * Defines twelve trip roles, each with a numeric id and a lowercase name. It resolves roles by
 * name or id, falling back to traveler when the input is blank or unknown, and uses name checks to
 * decide which roles are locked and which may see other travellers.
 */
public enum TripRole {
	ROLE_MANAGER(1, "manager"), ROLE_TRAVELER(2, "traveler"), ROLE_BOH_WATERMARK(3, "boh_watermark"), ROLE_TOUR_LEADER(4, "tour_leader"),
	ROLE_BOOKER(5, "booker"), ROLE_APPROVER(6, "approver"),ROLE_PRINCIPAL(7, "principal"), ROLE_LEAD_TRAVELER(8, "lead_traveler"),
    ROLE_EXTERNAL_COLLABORATOR(9, "external_collaborator"), ROLE_AGENT(10, "agent"), ROLE_EXTERNAL_AGENT(11, "external_agent"),
	ROLE_ASSISTANT(12, "assistant");
	
	private final int id;
	private final String name;
	
	private TripRole(int id, String name){
		this.id = id;
		this.name = name;
	}
	
	public int getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	
	
	public static boolean isBooker(final String roleName){
		// Returns exactly what isLocked returns.
		return isLocked(roleName);
	}
	
	public static boolean isLocked(final String roleName){
		// True for any name outside the five listed, including null, unknown text and names such
		// as "manager"; the match ignores case.
		return !ROLE_TRAVELER.getName().equalsIgnoreCase(roleName)
				&& !ROLE_TOUR_LEADER.getName().equalsIgnoreCase(roleName)
				&& !ROLE_BOH_WATERMARK.getName().equalsIgnoreCase(roleName)
				&& !ROLE_PRINCIPAL.getName().equalsIgnoreCase(roleName)
                && !ROLE_LEAD_TRAVELER.getName().equalsIgnoreCase(roleName);
	}

    // Only Principal, Lead Traveler, TL and BoH can see each other in Overview
    public static boolean allowOtherTravellersOverview(final String tripRole) {
        // Null or unknown names give false.
        return ROLE_PRINCIPAL.getName().equalsIgnoreCase(tripRole)
                || ROLE_LEAD_TRAVELER.getName().equalsIgnoreCase(tripRole)
                || ROLE_TOUR_LEADER.getName().equalsIgnoreCase(tripRole)
                || ROLE_BOH_WATERMARK.getName().equalsIgnoreCase(tripRole);

    }

    public static TripRole getRole(final String name) {
        // Blank input, as judged by AppUtils.isBlank, maps straight to traveler.
        if (AppUtils.isBlank(name)) {
            return ROLE_TRAVELER;
        }
        for (TripRole tripRole : TripRole.values()) {
            // Compares with the lowercase name field, not the constant's name, so "Tour_Leader"
            // matches but "ROLE_TOUR_LEADER" does not.
            if (tripRole.name.equalsIgnoreCase(name)) {
                return tripRole;
            }
        }
        return ROLE_TRAVELER;
    }

    public static TripRole getRoleById(final int id) {
        // Zero, negative ids and ids with no match, such as 13, all give traveler.
        if (id < 1) {
            return ROLE_TRAVELER;
        }
        for (TripRole tripRole : TripRole.values()) {
            if (tripRole.id == id) {
                return tripRole;
            }
        }
        return ROLE_TRAVELER;
    }
}
