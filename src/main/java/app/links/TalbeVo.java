/*
 * Value object for one document-style entry whose fields Jackson fills from JSON keys. Identity
 * rests on id alone: equals and hashCode use only id. areContentsTheSame compares every
 * JSON-mapped field except rank, and compareTo sorts by order.
 */
package app.links;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import app.list.adapter.Identifiable;

import java.util.Objects;

public class TalbeVo implements Comparable, Identifiable {
    @JsonProperty("id")
    public int id;
    @JsonProperty("name")
    public String name;
    @JsonProperty("document_type")
    public String document_type;
    @JsonProperty("position")
    public String position;
    @JsonProperty("url")
    public String url;
    @JsonProperty("text")
    public String text;
    @JsonProperty("presigned_url")
    public String presignedUrl;
    @JsonProperty("order")
    public int order;
    public int rank;

    @JsonCreator
    public TalbeVo() {
    }

    @Override
    public final boolean areContentsTheSame(Object o) {
        // The caller must pass a non-null object, because getClass is called on it before any null
        // check; rank is left out of the comparison.
        if (getClass() != o.getClass()) {
            return false;
        }
        TalbeVo trip = (TalbeVo) o;
        return id == trip.id &&
                order == trip.order &&
                Objects.equals(name, trip.name) &&
                Objects.equals(document_type, trip.document_type) &&
                Objects.equals(position, trip.position) &&
                Objects.equals(url, trip.url) &&
                Objects.equals(text, trip.text) &&
                Objects.equals(presignedUrl, trip.presignedUrl);
    }

    @Override
    public final int compareTo(Object o) {
        final TalbeVo that = (TalbeVo) o;
        // A null argument gives 1, so this entry sorts after null. Otherwise it is ascending by
        // order: order 2 against order 5 gives a negative result.
        return that == null
                ? 1
                : Integer.compare(order, that.order);
    }

    @Override
    public final boolean equals(Object o) {
        // Equality uses id only, matching hashCode, so two entries with the same id but different
        // text are equal.
        if (o == null || getClass() != o.getClass()) return false;
        TalbeVo document = (TalbeVo) o;
        return id == document.id;
    }

    @Override
    public final int getId() {
        return id;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(id);
    }
}
