/*
 * Gives each kind of travel item a fixed integer id, running from 12 for transport to 18 for
 * accommodation.
 */
package com.velbevik.dao.model.container.travel;

public enum ItemType {
	TRANSPORT(12), SERVICE(13), CRUISE(14), MAIN_SCREEN_VISIT(15), ACTIVITY(16), DESTINATION(17), ACCOMMODATION(18);
	
	final int id;
	private ItemType(final int id){
		this.id = id;
	}
	
	public int getId(){
		return this.id;
	}
}
