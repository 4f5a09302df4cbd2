/*
 * Binds a translation row with "subject" as its model type and the "Subject" JSON value as its
 * model id.
 */
package app.trip.model3;

import app.db.bind.StatementBinder;
import app.database.GuideStore;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class SubjectTranslation extends Translation {	
	@JsonProperty("Subject") public int subject;	
	@JsonCreator public SubjectTranslation(){}
	@Override
	public final void bind(StatementBinder bind, int index, GuideStore store) {
		// The common columns come from Translation.bindCommon, and only slots 4 and 5 are specific
		// to subjects.
		bindCommon(bind);
		bind.bindInt(4, subject);
		bind.bindString(5, "subject");
	}
}
