/*
 * Holds one voyage expense. The constructor reads a server JSON row into the fields, turning null
 * or missing text into empty strings and building currency, category and payment method as
 * placeholders that carry only an id. toJson writes the editable fields back, skipping blank text,
 * null references and a NaN amount. equals and hashCode use only voyage, sequence, server id,
 * local id and the archived, state and dirty flags, never amount or text. The id, isHeader and
 * isLastInGroup fields let the same type serve as a list row.
 */
package app.expense;

import app.poi2.Currency2;

import app.util5.AppUtils;

import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Objects;

import org.json.JSONObject;

public final class Expense {
   public int serverId;
   public String localId;
   public int voyageId;
   public int sequence;

   public ExpenseOption paymentMethod;
   public ExpenseOption category;
   public String vendor;
   public String receiptName;
   public Currency2 currency;
   public OffsetDateTime date;
   public double amount;
   public String note;
   public String receiptUrl;

   public String syncKey;
   public OffsetDateTime updatedAt;
   public boolean archived = false;
   public int state;
   public boolean dirty;
   /** Row fields of the expense list: a header row has a negative id, and its group's title in syncKey. */
   public int id;
   public boolean isHeader;
   public boolean isLastInGroup;

   public Expense(int _voyageId, int _seq, JSONObject rows) {
      this.voyageId = _voyageId;
      this.sequence = _seq;
      // -1, marked UNDEFINED, is the value passed to the helper for a row without an id.
      this.serverId = AppUtils.optIntFromJson(-1/*UNDEFINED*/, "id",rows);
      // optDouble yields NaN when amount is missing or not numeric, and toJson then leaves the
      // amount out.
      this.amount = rows.optDouble("amount");
      int currencyId = AppUtils.optIntFromJson(-1/*UNDEFINED*/, "currency_id", rows);
      Currency2 cur = new Currency2(0);
      cur.selected = false;
      cur.dbId = currencyId;
      this.currency = cur;
      // isNull is tested first because optString turns a JSON null into the text "null"; a null or
      // missing field becomes an empty string here.
      this.note = rows.isNull("note") ? "" : AppUtils.stringOrDefault(rows.optString("note"), "");
      this.receiptUrl = rows.isNull("presigned_url") ? "" : AppUtils.stringOrDefault(rows.optString("presigned_url"), "");
      this.receiptName = rows.isNull("receipt_name") ? "" : AppUtils.stringOrDefault(rows.optString("receipt_name"), "");
      this.vendor = rows.isNull("vendor") ? "" : AppUtils.stringOrDefault(rows.optString("vendor"), "");

      // optInt gives 0 for a missing category, while a missing payment mode on the next line gets
      // -1.
      this.category = new ExpenseOption(rows.optInt("voyage_expense_category_id"));
      this.paymentMethod = new ExpenseOption(AppUtils.optIntFromJson(-1/*UNDEFINED*/, "voyage_expense_payment_mode_id", rows));
      // The date must be ISO year-month-day text and becomes midnight UTC of that day; a missing
      // date gives an empty string, so parse throws and construction fails.
      this.date = LocalDate.parse(rows.optString("date")).atStartOfDay().atOffset(ZoneOffset.UTC);
      this.updatedAt = com.bumptech.glide.d_2.parseUtcDateTime(rows.optString("updated_at"));
      this.localId = AppUtils.stringOrDefault(rows.optString("id_local"), "");
   }

   public Expense() {}

   public final JSONObject toJson(DateTimeFormatter dateFormatter) {
      final JSONObject json = new JSONObject();
      // A NaN amount is left out. If put throws, the exception is swallowed and the fields
      // added so far are returned.
      try {
         if (!Double.isNaN(this.amount))
            json.put("amount", this.amount);

         Currency2 cf = this.currency;
         if (null != cf)
            json.put("currency_id", cf.dbId);
         if (!AppUtils.isBlank(this.note))
            json.put("note", this.note);
         // The URL read from presigned_url is written back under the receipt key.
         if (!AppUtils.isBlank(this.receiptUrl))
            json.put("receipt", this.receiptUrl);
         if (!AppUtils.isBlank(this.receiptName))
           json.put("receipt_name", this.receiptName);
         if (!AppUtils.isBlank(this.vendor))
            json.put("vendor", this.vendor);

         ExpenseOption c = this.category;
         if (null != c)
            json.put("voyage_expense_category_id", c.remoteId);
         ExpenseOption pm = this.paymentMethod;
         if (null != pm)
            json.put("voyage_expense_payment_mode_id", pm.remoteId);

         // id_local is written even when empty; a null localId adds no key, because put with a
         // null value removes the mapping.
         json.put("id_local", this.localId);

         OffsetDateTime offsetDate = this.date;
         if (null != offsetDate)
            json.put("date", offsetDate.format(dateFormatter));
      } catch (Exception e) {
      }
      return json;
   }

   /**
    * Two expenses with the same keys and flags are equal even when amount, note or date differ.
    */
   @Override public final boolean equals(Object o) {
      if (this == o) return true;
      if (null == o || getClass() != o.getClass()) return false;
      Expense expense = (Expense) o;
      return voyageId == expense.voyageId &&
         sequence == expense.sequence &&
         archived == expense.archived &&
         state == expense.state &&
         serverId == expense.serverId &&
         dirty == expense.dirty &&
         Objects.equals(localId, expense.localId);
   }

   @Override public final int hashCode() {
      // Hashes the same seven fields that equals compares, so equal expenses hash alike.
      int result = Objects.hash(this.localId,
         voyageId, sequence, archived, state, serverId, dirty);
      return result;
   }
}
