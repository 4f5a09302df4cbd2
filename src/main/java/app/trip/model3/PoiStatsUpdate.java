/*
 * Partially updates the vote count, rating and popularity rank of an existing ZPOI row. A field
 * counts as set when numberOfVotes or rating is above -1, or popularity is above -2. getInsertSql
 * lists only the set columns, getTypeKey encodes the same choice, and bindValues binds the set
 * values in that order, then the id.
 */
package app.trip.model3;

import app.db.BaseEntity;
import app.db.bind.StatementBinder;
import app.database.GuideStore;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class PoiStatsUpdate extends BaseEntity {

	@JsonProperty("id") public int id;
	@JsonProperty("number_of_votes") public int numberOfVotes;
	@JsonProperty("rating") public double rating;
	@JsonProperty("popularity") public int popularity;
	
	@JsonCreator
	public PoiStatsUpdate() {
		super();
	}
	
	@Override
	public String getInsertSql() {
		StringBuilder q = new StringBuilder("update ZPOI set ");	
		if (numberOfVotes>-1){
			q.append(" ZNUMBEROFVOTES = ? ");
		}	
		
		if (rating > -1){
			if (numberOfVotes>-1){
				q.append(",");
			}
			q.append(" ZRATING = ? ");
		}	
		
		if (popularity > -2){
			// A comma goes in only when an earlier column was already appended.
			if (numberOfVotes>-1 || rating > -1){
				q.append(",");
			}
			q.append(" ZPOPULARITYRANK = ? ");
		}				
		
		q.append(" where ZIDMTRIP = ?");
		return q.toString();
	}
	
	@Override
	public String getTypeKey() {
		// Each combination of set fields gives a different statement, so the key adds one digit
		// per set field. For example, votes and popularity set gives the class name plus "013".
		StringBuilder s = new StringBuilder(getClass().getName());
		s.append("0");
		
		if (numberOfVotes>-1){
			s.append("1");
		}	
		
		if (rating > -1){
			s.append("2");
		}	
		
		if (popularity > -2){
			s.append("3");;
		}
		return s.toString();
	}	

	@Override
	public void bindValues(StatementBinder stmt, int position,	GuideStore store) {
		// nothing to bind when no value is set
		if (numberOfVotes < 0 && rating < 0 && popularity < -1){
			return;
		}
		
		int index = 1;
		
		
		if (numberOfVotes > -1){
			stmt.bindInt(index++, numberOfVotes);
		}
		if (rating > -1){
			stmt.bindDouble(index++, rating);
		}
		if (popularity > -2){
			stmt.bindInt(index++, popularity);
		}
		// The id always takes the slot after the last set value; with all three set, that is index
		// 4.
		stmt.bindInt(index, id);

	}

}
