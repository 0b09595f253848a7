/*
 * Spinner adapter over TokenSpinnerBean items that shows each item's symbol code. The list passed
 * to the constructor is kept by reference, so setTokens and every read work on the caller's list.
 */
package app.ui.spinner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmevan.brplanet.bean.wallet.TokenSpinnerBean;
import com.kim.evmevan.R;

import java.util.List;

public class TokenSpinnerAdapter extends BaseAdapter {

    public Context context;
    public List<TokenSpinnerBean> tokens;

    public TokenSpinnerAdapter(Context context, List<TokenSpinnerBean> tokens) {
        super();
        this.context = context;
        this.tokens = tokens;
    }

    public void setTokens(List<TokenSpinnerBean> tokens) {
        // Clears and refills the held list in place, so the list must be mutable. Passing that
        // same list object empties it before addAll runs.
        this.tokens.clear();
        this.tokens.addAll(tokens);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tokens.size();
    }

    @Override
    public Object getItem(int position) {
        return tokens.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when setTokens reorders the items.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //自定义spinner指定布局
        View view = LayoutInflater.from(context).inflate(R.layout.wrapper_item_spinner, null);
        // A new view is inflated on every call and convertView is never reused. The bean stored as
        // the tag lets a caller read the token back from the selected view.
        if (view != null) {
            //找到布局文件中的控件
            TextView textView = view.findViewById(R.id.text_name);
            textView.setText(tokens.get(position).getSymbolCode());
            view.setTag(tokens.get(position));
        }
        return view;
    }
}
