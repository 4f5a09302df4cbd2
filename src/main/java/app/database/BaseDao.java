/*
 * Wraps the writable SQLite database reached through dbHolder's connection (cast to
 * DatabaseConnection, then its helper) with query, insert, update, replace, delete and transaction
 * calls. It also supplies static builders for SQL join and filter fragments, which callers splice
 * into the joins and selection arguments of select. Several wrappers catch exceptions, call
 * handleError, which does nothing, and return null or -1 instead of throwing; the others let
 * exceptions propagate. A transaction runs as beginTransaction2, then commitTransaction to mark
 * success, then endTransaction to close it. Language-dependent joins either quote the given code
 * or fall back to the LANGUAGE.ZCODE column, which needs languageJoin in the same query.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import autocomplete.AutocompleteBinding;

import app.util5.AppUtils;

import com.velbevik.dao.model.container.travel.ItemType;
import com.velbevik.dao.model.container.travel.StringHelper;

public abstract class BaseDao {

	/**
	 * Holds the application context taken from the argument rather than the argument itself, and
	 * dbHolder is built from that same context.
	 */
	public final Context context;

	/**
	 * The methods that reach the database directly cast this holder's connection field to
	 * DatabaseConnection; runUpdate, delete and executeBoolean call the holder instead.
	 */
	public final AutocompleteBinding dbHolder;

	public BaseDao(Context context) {
		super();
		this.context = context.getApplicationContext();
		dbHolder = new AutocompleteBinding(this.context);
	}

	// error handling

	public final void handleError() {
		// errors are ignored, callers return a default result instead
	}
	
	// database access

	public final void endTransaction() {
		// Null checks on the connection and its helper make this a no-op when there is nothing to
		// close. The inTransaction check avoids ending a transaction that was never begun. Changes
		// are kept only if commitTransaction ran after beginTransaction2.
		DatabaseConnection connection = (DatabaseConnection) dbHolder.connection;
		if (connection != null) {
			SQLiteOpenHelper helper = connection.helper;
			if (helper != null) {
				SQLiteDatabase database = helper.getWritableDatabase();
				if (database.inTransaction()) {
					database.endTransaction();
				}
			}
		}
	}

	/**
	 * Returns null when the helper is null, but the connection itself is cast and dereferenced
	 * without a check.
	 */
	public final SQLiteStatement compileStatement2(String sql) {
		SQLiteOpenHelper helper = ((DatabaseConnection) dbHolder.connection).helper;
		return helper != null ? helper.getWritableDatabase().compileStatement(sql) : null;
	}

	/**
	 * Any exception, including one from a missing connection, becomes a null return, so callers
	 * must check the cursor for null before reading it.
	 */
	public final Cursor rawQuery2(String sql, String[] selectionArgs) {
		try {
			return ((DatabaseConnection) dbHolder.connection).helper.getWritableDatabase()
					.rawQuery(sql, selectionArgs);
		} catch (Exception e) {
			handleError();
			return null;
		}
	}

	public final Cursor rawQuery(String sql, String[] selectionArgs) {
		return rawQuery2(sql, selectionArgs);
	}

	/**
	 * queryColumns and query both pass their arguments unchanged to select, so they share its SQL
	 * shape and its propagation of errors.
	 */
	public final Cursor queryColumns(String table, String joins, String[] columns, String selection,
			String[] selectionArgs, String orderBy) {
		return select(table, joins, columns, selection, selectionArgs, orderBy);
	}

	public final Cursor query(String table, String joins, String[] columns, String selection,
			String[] selectionArgs, String orderBy) {
		return select(table, joins, columns, selection, selectionArgs, orderBy);
	}

	/**
	 * Returns the count of rows changed, or -1 when values is empty or the update fails.
	 */
	public final int update(String table, String whereClause, ContentValues values, String[] whereArgs) {
		return update2(table, whereClause, values, whereArgs);
	}

	/**
	 * Returns the new row id, or -1 on any exception.
	 */
	public final long insert(String table, ContentValues values) {
		return insert2(table, values);
	}

	/**
	 * Despite the name, this forwards to delete, which hands the same three arguments to
	 * dbHolder.runUpdate.
	 */
	public final void runQuery(String table, String whereClause, String[] whereArgs) {
		delete(table, whereClause, whereArgs);
	}

	public final void runUpdate(String table, String whereClause, String[] whereArgs) {
		dbHolder.runUpdate(table, whereClause, whereArgs);
	}

	public final void delete(String table, String whereClause, String[] whereArgs) {
		dbHolder.runUpdate(table, whereClause, whereArgs);
	}

	/**
	 * No group-by or having clause is passed. Unlike rawQuery2, exceptions propagate here.
	 */
	public final Cursor query2(String table, String[] columns, String selection, String[] selectionArgs,
			String orderBy) {
		return ((DatabaseConnection) dbHolder.connection).helper.getWritableDatabase()
				.query(table, columns, selection, selectionArgs, null, null, orderBy);
	}

	// builds "select <columns> from <table> <joins> where <selection> ORDER BY <orderBy>", skipping blank columns
	public final Cursor select(String table, String joins, String[] columns, String selection,
			String[] selectionArgs, String orderBy) {
		// A blank orderBy becomes null so no ORDER BY clause is appended.
		if (AppUtils.isBlank(orderBy)) {
			orderBy = null;
		}
		DatabaseConnection connection = (DatabaseConnection) dbHolder.connection;
		StringBuilder builder = new StringBuilder("select ");
		boolean firstColumn = true;
		// Blank entries are skipped so no empty slot appears between commas. For columns
		// {"ZPOI.ZNAME", "", "CITY.ZNAME"}, table "ZPOI", selection "ZPOI.Z_PK=?" and orderBy " ",
		// the result is "select ZPOI.ZNAME,CITY.ZNAME from ZPOI where ZPOI.Z_PK=?".
		for (int i = 0; i < columns.length; i++) {
			if (!AppUtils.isBlank(columns[i])) {
				if (!firstColumn) {
					builder.append(",");
				}
				builder.append(columns[i]);
				firstColumn = false;
			}
		}
		builder.append(" from ");
		builder.append(table);
		// Joins are appended verbatim; the join builders below already start with a space.
		if (joins != null) {
			builder.append(" ");
			builder.append(joins);
		}
		// With a null selection no where clause is written. selectionArgs bind to the ?
		// placeholders in the joins and the selection, in their textual order.
		if (selection != null) {
			builder.append(" where ");
			builder.append(selection);
		}
		if (orderBy != null) {
			builder.append(" ORDER BY ");
			builder.append(orderBy);
		}
		String sql = builder.toString();
		// Exceptions from SQLite propagate to the caller; nothing is caught here.
		return connection.helper.getWritableDatabase().rawQuery(sql, selectionArgs);
	}

	/**
	 * Uses SQLite's insert-or-replace, so a row that conflicts on a unique key is replaced. Any
	 * Throwable, not only Exception, yields -1.
	 */
	public final long replace2(String table, ContentValues initialValues) {
		try {
			return ((DatabaseConnection) dbHolder.connection).helper.getWritableDatabase()
					.replace(table, null, initialValues);
		} catch (Throwable e) {
			handleError();
			return -1;
		}
	}

	/**
	 * Does nothing without a connection or helper. Each call should be matched by endTransaction,
	 * which closes the transaction.
	 */
	public final void beginTransaction2() {
		DatabaseConnection connection = (DatabaseConnection) dbHolder.connection;
		if (connection != null) {
			SQLiteOpenHelper helper = connection.helper;
			if (helper != null) {
				helper.getWritableDatabase().beginTransaction();
			}
		}
	}

	/**
	 * Only marks the open transaction successful; the actual commit happens when endTransaction
	 * runs.
	 */
	public final void commitTransaction() {
		DatabaseConnection connection = (DatabaseConnection) dbHolder.connection;
		if (connection != null) {
			SQLiteOpenHelper helper = connection.helper;
			if (helper != null) {
				SQLiteDatabase database = helper.getWritableDatabase();
				if (database.inTransaction()) {
					database.setTransactionSuccessful();
				}
			}
		}
	}

	public final void execSql(String sql) {
		((DatabaseConnection) dbHolder.connection).helper.getWritableDatabase().execSQL(sql);
	}
	
	/**
	 * The overload with bind arguments is used only when args is present.
	 */
	public final void execSqlWithArgs(String sql, String[] args) {
		DatabaseConnection connection = (DatabaseConnection) dbHolder.connection;
		if (args == null) {
			connection.helper.getWritableDatabase().execSQL(sql);
		} else {
			connection.helper.getWritableDatabase().execSQL(sql, args);
		}
	}

	/**
	 * An empty values set returns -1 without touching the database, so SQLite is never asked to
	 * update with no columns.
	 */
	public final int update2(String table, String whereClause,
			ContentValues initialValues, String[] whereArgs) {
		try {
			DatabaseConnection connection = (DatabaseConnection) dbHolder.connection;
			return initialValues.size() != 0
					? connection.helper.getWritableDatabase().update(table, initialValues,
							whereClause, whereArgs)
					: -1;
		} catch (Throwable e) {
			handleError();
			return -1;
		}
	}

	/**
	 * Failures are swallowed and no result is reported, so callers cannot tell whether the
	 * statement ran.
	 */
	public final void executeSafely(String sql, String[] whereArgs) {
		try {
			execSqlWithArgs(sql, whereArgs);
		} catch (Exception e) {
			handleError();
		}
	}

	/**
	 * The null column hack means an empty values set is passed to SQLite as is.
	 */
	public final long insert2(String table, ContentValues initialValues) {
		try {
			return ((DatabaseConnection) dbHolder.connection).helper.getWritableDatabase()
					.insert(table, null, initialValues);
		} catch (Exception e) {
			handleError();
			return -1;
		}
	}

	/**
	 * Returns dbHolder.runUpdate's result, with the first string used as the table, netTag as the
	 * where clause, and no arguments.
	 */
	public final boolean executeBoolean(String string, String netTag) {
		return dbHolder.runUpdate(string, netTag, null);
	}

	// get translation
	public static String languageClause(String languageId) {
		// A blank id yields a column reference that needs the LANGUAGE alias from languageJoin.
		// Otherwise it yields a quoted literal, so "en" gives 'en'.
		String language = "";
		if(AppUtils.isBlank(languageId)) {
			language = "LANGUAGE.ZCODE";
		} else {
			language=quote(languageId);
		}
		return language;
	}
	
	//many queries are extremely similar
	
	public static String transportJoin(String tableName) {
		// The condition compares tableName.ZID with ZTI_RELATION.ZTRIPITEMID, so a join that
		// brings in ZTI_RELATION must come earlier in the query.
		return StringHelper.buildFive(" left join ZTI_TRANSPORT ",
				tableName, 
				" ON ", 
				tableName, 
				".ZID = ZTI_RELATION.ZTRIPITEMID");
		
	}
	
	public static String relationJoin(String tableNameItem, String tableNameRelation, ItemType tripItemtype) {
		// Matches relation rows on the item's voyage id, on the trip role from tableNameRelation,
		// and on the item type id, appended as a bare number.
		return StringHelper.newBuilderFive(" left join ZTI_RELATION ON  ZTI_RELATION.zvoyageid=",
				tableNameItem,
				".zidmtrip  AND ZTI_RELATION.ZTRIPROLEID=",
				tableNameRelation,
				".ZTRIPROLEID  AND ZTI_RELATION.ZTRIPTYPEID=")
				.append(tripItemtype.getId())
				.toString();
	}
	
	public static String cityJoin(String cityPkName, String languageId) {
		// The region join comes first because the translation join refers to the CITY alias it
		// introduces.
		return cityRegionJoin(cityPkName) + cityTranslationJoin(languageId);
	}
	
	public static String cityRegionJoin(String cityPkName) {
		// The CITY alias keeps only ZCITY rows whose region type is the one with sku 'city'.
		return " left join zregiontype CITYREGIONTYPE ON CITYREGIONTYPE.zsku='city' " +
				" left join ZCITY CITY ON "+cityPkName+"=CITY.zidmtrip "
				+ "AND CITY.ZREGIONTYPE = CITYREGIONTYPE.ZIDMTRIP ";
	}
	
	public static String cityTranslationJoin(String languageId) {
		return " left join ZTRANSLATION CITYTRANSLATION ON CITYTRANSLATION.ZMODELTYPE='city' "
		+ "AND CITYTRANSLATION.zlanguage="+ languageClause(languageId) +
		" AND CITY.zidmtrip=CITYTRANSLATION.ZMODELID ";
	}	
	
	public static String cityAreaJoin(String cityAreaPkName, String languageId) {
		String regionJoin = cityAreaRegionJoin(cityAreaPkName);
		// The translation is keyed on cityAreaPkName directly rather than on the CITYAREA alias.
		String translationJoin = " left join ZTRANSLATION CITYAREATRANSLATION "
		+ "ON CITYAREATRANSLATION.ZMODELTYPE='city_area' " +
		" AND CITYAREATRANSLATION.zlanguage= "+
		languageClause(languageId) 
		+" AND "+cityAreaPkName + "=CITYAREATRANSLATION.ZMODELID ";
		return regionJoin + translationJoin;
	}
	
	public static String cityAreaRegionJoin(String cityAreaPkName) {
		return " left join zregiontype CITYAREAregiontype " +
				"ON CITYAREAregiontype.zsku=='city_area' " +
				" left join ZCITY CITYAREA " +
				"ON CITYAREA.zidmtrip="+cityAreaPkName+" "
				+ "AND CITYAREA.ZREGIONTYPE = CITYAREAregiontype.ZIDMTRIP "; 
	}
	
	public static String categoryJoin(String categoryId, String languageId) {
		// The language is always quoted, with no LANGUAGE.ZCODE fallback; a null id becomes the
		// literal 'null' through quote.
		return StringHelper.newBuilderTriple(" left join ZTRANSLATION CATEGORYTRANSLATION ON " +
				" CATEGORYTRANSLATION.ZMODELTYPE='category' " +
				" AND ",
				categoryId,
				"=CATEGORYTRANSLATION.ZMODELID " +
				" AND CATEGORYTRANSLATION.zlanguage=" )
				.append(quote(languageId))
				.toString();
		
	}
	
	public static String poiTranslationJoin(String poiMTripId, String languageId) {
		StringBuilder builder = new StringBuilder(
				" left join ZTRANSLATION POITRANSLATION ON POITRANSLATION.ZMODELTYPE='poi' AND POITRANSLATION.zlanguage=");
		// Applies the same blank-or-quoted choice as languageClause, but inline.
		return builder.append(AppUtils.isBlank(languageId) ? "LANGUAGE.ZCODE" : quote(languageId) + " ")
				.append(" AND ")
				.append(poiMTripId)
				.append(" = POITRANSLATION.ZMODELID")
				.toString();

	}
	
	public static String sortKeyTranslationJoin(String languageId) {
		return " left join ZTRANSLATION SORTKEYTRANSLATION ON " +
				"SORTKEYTRANSLATION.ZMODELTYPE='sort_key' " +
				" AND ZSORTKEY.zidmtrip=SORTKEYTRANSLATION.ZMODELID " +
				" AND SORTKEYTRANSLATION.zlanguage="+quote(languageId);
	}	
	
	/**
	 * The fragment refers to ztrip, ZPOI and ZPERIODTYPE without joining them, so the outer query
	 * must already provide those tables.
	 */
	public static String visitJoin(boolean alsoIncludeCurrentDayNo, boolean alsoIncludeCurrentPeriodType) {
		// This one flag adds two conditions: the trip's current day number and its current period
		// must both match the visit.
		String currentPeriodNo = alsoIncludeCurrentDayNo ?
				" AND ztrip.zcurrentdaynumber=ZVISIT.zdaynumber " +
				" AND ztrip.zcurrentperiod=ZVISIT.zperiodtype " :
					"";
		String currentPeriodTypeFilter = alsoIncludeCurrentPeriodType ?
				" AND ZPERIODTYPE.zidmtrip=zvisit.ZPERIODTYPE " :
					"";   
		return " left join ZTI_TRIPROLE_RELATION ON ZTI_TRIPROLE_RELATION.zismain=1 " +
		" left join ZVOYAGE ON ZVOYAGE.ZIDMTRIP=ZTI_TRIPROLE_RELATION.ZVOYAGEID " +
		" left JOIN ZVISIT ON ztrip.z_pk=ZVISIT.ztrip " +
		"   AND ZPOI.zidmtrip=ZVISIT.ZPOI " +
		" AND ZPOI.zidshare=ZVISIT.zpoiidshare " +
		" AND ZPOI.zidlocal=ZVISIT.zpoiidlocal" +
		currentPeriodNo +
		currentPeriodTypeFilter +
		" LEFT JOIN ZTI_VISIT_RELATION ON " +
		" ZTI_VISIT_RELATION.ZVOYAGEID = ZVOYAGE.ZIDMTRIP "+
		" AND ZTI_VISIT_RELATION.ZTRIPROLEID = ZTI_TRIPROLE_RELATION.ZTRIPROLEID "+
		" AND ZVISIT.Z_PK=ZTI_VISIT_RELATION.ZVISITPK " +
		"and ZTI_VISIT_RELATION.ZVISITPK>-1 ";
	}
	
	public static String tripRoleRelationJoin(ItemType tripItemtype) {
		return relationJoin("zvoyage", "ZTI_TRIPROLE_RELATION", tripItemtype);
	}
	
	public static String periodTypeTranslationJoin(String languageId) {
		return " left join ZTRANSLATION PERIODTYPETRANSLATION " +
				"ON PERIODTYPETRANSLATION.ZMODELTYPE='period_type' " +
				"AND zperiodtype.zidmtrip=PERIODTYPETRANSLATION.ZMODELID " +
				"AND PERIODTYPETRANSLATION.zlanguage="+quote(languageId);
	}
	
	public static String pictureJoin(String languageId) {
		return " left join zpicture ON zpicture.ZLANGUAGE = "
				+ quote(languageId) + " AND ZPOI. zidmtrip=zpicture.zpoi "
				+ " AND ZPOI.ZIDSHARE=zpicture.ZPOIIDSHARE " +
						" AND ZPOI.ZIDLOCAL=zpicture.ZPOIIDLOCAL ";
	}
	
	public static String articleDescriptionJoin(String languageId) {
        return " left join ZDESCRIPTION ON " +
        		"zdescription.zarticle=zarticle.zidmtrip AND "+
        		"zdescription.zlanguage= "+ languageClause(languageId);
	}
	
	public static String guideTranslationJoin(String languageId) {
		return " left join ZTRANSLATION GUIDETRANSLATION ON " +
				"GUIDETRANSLATION.ZMODELTYPE='guide' " +
				" AND GUIDETRANSLATION.zlanguage= "+quote(languageId)+
				" AND zguide.zidmtrip=GUIDETRANSLATION.ZMODELID ";
	}

	public static String pictureImageSelect() {
		// Passes three candidate image expressions in order: the joined zpicture row, the POI's
		// first picture by all three POI ids, then, for POIs with a positive ZIDMTRIP, the
		// earliest picture by position and date.
		return PoiQueryColumns.coalesceEmptyWith("zpicture.zimagefilename",
				"( select zpicture.zimagefilename " +
				" from zpicture " +
				" where  ZPOI.ZIDMTRIP = zpicture.ZPOI " +
				"AND ZPOI.ZIDSHARE = zpicture.ZPOIIDSHARE " +
				" AND zpoi.zidlocal=zpicture.zpoiidlocal " +
				" limit 1) ",
				" ( select PICTURESUGGESTED.zimagefilename " +
				"from zpicture PICTURESUGGESTED " +
				" where  ZPOI.ZIDMTRIP>0 " +
				"AND ZPOI.ZIDMTRIP=PICTURESUGGESTED.ZPOI " +
				" order by  PICTURESUGGESTED.zposition asc , PICTURESUGGESTED.zdate asc " +
				" limit 1 ) ");
	}
	
	public static String poiTranslationByLanguage(
			String languageId) {
		// The extra ZPOI.Z_PK>0 test leaves POIs without a positive primary key untranslated.
		return " left join ZTRANSLATION POITRANSLATION ON POITRANSLATION.ZMODELTYPE='poi' AND POITRANSLATION.zlanguage= "+quote(languageId)+" " +
				" AND ( ZPOI.Z_PK>0 AND ZPOI.ZIDMTRIP = POITRANSLATION.ZMODELID ) "  ;
	}
	
	public static String poiDescriptionJoin(String languageId) {
		return " left join ZDESCRIPTION ON " +
				" ZPOI.zidmtrip = ZDESCRIPTION .ZPOI " +
				" AND ZDESCRIPTION .ZPOIIDSHARE = Zpoi.zidshare " +
				" AND ZDESCRIPTION .zpoiidlocal = Zpoi.zidlocal "+
				" AND ZDESCRIPTION.zlanguage="+quote(languageId );
	}

	/** The POI's description row in the language; poiMTripId names the POI's zidmtrip column. */
	public static String descriptionJoin(String poiMTripId, String languageId) {
		return " left join ZDESCRIPTION ON " + poiMTripId + " = ZDESCRIPTION.ZPOI "
				+ " AND ZDESCRIPTION.ZPOIIDSHARE = ZPOI.zidshare AND ZDESCRIPTION.zpoiidlocal = ZPOI.zidlocal "
				+ " AND ZDESCRIPTION.zlanguage=" + languageClause(languageId) + " ";
	}

	/** The LANGUAGE alias languageClause falls back to: the given language, else the user's. */
	public static String languageJoin(String languageId) {
		// For "de" this joins the ZLANGUAGE row whose ZCODE is 'de'; a blank id picks the row
		// marked as the user's language.
		return AppUtils.isBlank(languageId) ? " left join ZLANGUAGE LANGUAGE ON LANGUAGE.ZUSERLANGUAGE=1 "
				: " left join ZLANGUAGE LANGUAGE ON LANGUAGE.ZCODE=" + quote(languageId) + " ";
	}

	public static String tagTranslationJoin(String languageId) {
		return " left join ZTRANSLATION TAGTRANSLATION ON TAGTRANSLATION.ZMODELTYPE='tag' " +
				"AND TAGTRANSLATION.zlanguage= "+quote(languageId)+" AND MODELTAGTO.ztag = TAGTRANSLATION.ZMODELID ";
	}
	
	public static String subjectTranslationJoin(String poiTableName, String languageId) {
		return " left join ZTRANSLATION SUBJECTTRANSLATION " +
				"ON SUBJECTTRANSLATION.ZMODELTYPE='subject' " +
						"AND SUBJECTTRANSLATION.zlanguage= "+
						languageClause(languageId)+
						" AND "+
						poiTableName+"=SUBJECTTRANSLATION.ZMODELID ";
	}
	
	public static String subjectFilter(int subjectId, String tableName) {
		// Three reserved ids replace the plain equality with fixed conditions. Any other id gives,
		// for example with tableName "zsubject.zidmtrip" and 42, " AND zsubject.zidmtrip = 42".
		return subjectId==900001 ?  //favoriteSubject
				" AND ZPOI.zfavorite=1 " +
						" AND zsubject.ZISSELECTEDBYUSER=1 "
				:subjectId==900000 ?
				" AND zsubject.ztype='accommodation' "
				:subjectId==900011 ?
				" AND zsubject.ZISSELECTEDBYUSER=1 "
				+ " AND ZPOI.ZGEOFENCE_POSITION>0 "
				: " AND " + tableName + " = " + subjectId;
	}

	public static String poiNameSearch(String phrase) {
		// Single quotes are doubled, and the text is lowercased and has its accents stripped
		// before being placed in a LIKE pattern, so "O'Hara" becomes "o''hara". The % and _
		// characters in the phrase still act as wildcards.
		phrase = phrase.replaceAll("'", "''").toLowerCase();
		phrase = AppUtils.stripAccents(phrase);
		return StringHelper.buildFive("( ZPOI.ZNAME_NFD like '%",
				phrase,
				"%' OR POITRANSLATION.ZNAME_NFD like '%",
				phrase,
				"%') ");
	}
	
	/**
	 * Matches on ZMODELIDSHARE rather than ZMODELID, using the tag_travel model type.
	 */
	public static String sharedTagTranslationJoin(String sharedTagIdMTrip, String languageId) {
		return " left join ZTRANSLATION TAGTRANSLATION ON " +
				"TAGTRANSLATION.ZMODELTYPE='tag_travel' " +
				"AND TAGTRANSLATION.zlanguage= "+quote(languageId)+
				" AND "+sharedTagIdMTrip+
				" = TAGTRANSLATION.ZMODELIDSHARE ";
	}
	
	public static String quote(String id) {
		// Inner quotes are doubled, so "it's" gives 'it''s'. String.valueOf turns null into the
		// text 'null' instead of throwing.
		return "'" + String.valueOf(id).replace("'", "''") + "'";
	}
}
