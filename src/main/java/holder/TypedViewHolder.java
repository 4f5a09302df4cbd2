package holder;

import android.view.View;
import android.widget.TextView;

import com.alivetravel.app.R;

import app.list.adapter.Identifiable;
import app.list.adapter.ItemCallback;
import app.recycler2.ItemViewHolder;
import app.trip.item.ItemModel;
import userinfo.UserInfoRow;

/**
 * A list row whose kind picks its binding: 4 a traveller information row, whose value the row can
 * copy; 5 a contact menu row: its label and what it reaches; 6 an add-item menu entry; 8 a line of flight information in its colour.
 */
public class TypedViewHolder extends ItemViewHolder {
    public final int kind;
    public final TextView inputView;

    public TypedViewHolder(View itemView, int kind) {
        super(itemView);
        this.kind = kind;
        this.inputView = itemView.findViewById(R.id.titleTV);
    }

    public TypedViewHolder(int kind, View itemView, ItemCallback callback) {
        super(itemView, callback);
        this.kind = kind;
        this.inputView = itemView.findViewById(R.id.titleTV);
    }

    @Override
    public void setItem(Identifiable item) {
        super.setItem(item);
        switch (kind) {
            case 4:
                inputView.setText(((UserInfoRow) item).value);
                break;
            case 5: {
                app.contact2.ContactMenuItem contact = (app.contact2.ContactMenuItem) item;
                inputView.setText(contact.title);
                app.util5.AppUtils.setTextOrHide((TextView) itemView.findViewById(R.id.subtitleTV), contact.text);
                break;
            }
            case 6: {
                // the add-item menu's entry: its transport symbol and its title
                app.additem.ItemOption option = (app.additem.ItemOption) item;
                ((TextView) itemView.findViewById(R.id.iconITV)).setText(option.label);
                ((TextView) itemView.findViewById(R.id.itemBtn1)).setText(option.title);
                break;
            }
            case 8: {
                ItemModel model = (ItemModel) item;
                TextView nameView = itemView.findViewById(R.id.itemName);
                nameView.setText(model.description);
                nameView.setTextColor(model.count);
                break;
            }
            default:
                break;
        }
    }
}
