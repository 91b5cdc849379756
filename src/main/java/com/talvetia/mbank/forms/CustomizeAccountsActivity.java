/*
 * Lets the user choose whether accounts are sorted by type or by balance, reorder them by
 * dragging, and switch each account's visibility. The sort choice is stored as the ACCOUNT_ORDER
 * parameter, and every change of it clears the custom order and reloads the list. Drags reorder
 * the in-memory list and set userChange. On back, saveData stores either the dragged order as
 * ACCOUNT_USER_ORDER or an empty value, then posts an account-update event. The adapter is created
 * 200 ms after setup, and the showcase hint follows 500 ms later.
 */
package com.talvetia.mbank.forms;

import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.talvetia.mbank.R;
import com.talvetia.mbank.event.Events;
import com.talvetia.mbank.provider.BusProvider;
import com.talvetia.mbank.realm.dao.AccountsDao;
import com.talvetia.mbank.realm.dao.ParameterDao;
import com.talvetia.mbank.realm.model.AccountModel;
import com.talvetia.mbank.realm.model.ParameterModel;
import com.talvetia.util.AppUtil;
import com.brirador.util.TextUtil;
import com.brirador.widget.ItemSwitcher;
import com.makeramen.dragsortadapter.DragSortAdapter;
import com.makeramen.dragsortadapter.NoForegroundShadowBuilder;

import java.util.ArrayList;
import java.util.List;

public class CustomizeAccountsActivity extends BaseActivity {
  RecyclerView recyclerView;
  CustomItemAdapter adapter;
  ItemSwitcher switcher;
  /**
   * True only after a drag since the last sort change; it decides whether saveData stores the list
   * order.
   */
  private boolean userChange = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.layout_customize_account);
    rootPane().setVisibility(View.INVISIBLE);
    coloredStatus(R.color.colorActionBar);
    final ParameterDao parameterDao = new ParameterDao(this);
    ParameterModel parameterModel = parameterDao.findByName("ACCOUNT_ORDER", ParameterDao.SystemParameters.MAP_ITEM);
    switcher = (ItemSwitcher) findViewById(R.id.sort_switcher);
    switcher.addView(getString(R.string.sort_account_type), getResources().getColor(R.color.colorThemeBase));
    switcher.addView(getString(R.string.sort_account_balance), getResources().getColor(R.color.colorThemeBase));
    // Index 1 (balance) is chosen only when a stored value exists and is not "type" in any letter
    // case, so a missing parameter selects type.
    switcher.setCurrentIndex(parameterModel != null && !parameterModel.getValue().equalsIgnoreCase("type") ? 1 : 0);
    findViewById(R.id.change_sort_label).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        switcher.showNext();
        userChange = false;
        // Switching the sort discards any custom order, both in storage and in the pending
        // userChange flag.
        new ParameterDao(CustomizeAccountsActivity.this).save("ACCOUNT_USER_ORDER", "");
        reload(parameterDao);
      }
    });
    switcher.setOnSwitchListener(new ItemSwitcher.OnSwitchListener() {
      @Override
      public void switchView() {
        userChange = false;
        new ParameterDao(CustomizeAccountsActivity.this).save("ACCOUNT_USER_ORDER", "");
        reload(parameterDao);
      }
    });
    recyclerView = (RecyclerView) findViewById(R.id.fragment_recycle_list);
  }

  /**
   * Replaces ACCOUNT_ORDER by removing and re-inserting it, with the value taken from the switcher
   * index, then reloads the accounts from the DAO. It needs the adapter that loadData creates.
   */
  private void reload(ParameterDao parameterDao) {
    parameterDao.removeByName("ACCOUNT_ORDER", ParameterDao.SystemParameters.MAP_ITEM);
    ParameterModel parameterModel = new ParameterModel();
    parameterModel.setName("ACCOUNT_ORDER");
    parameterModel.setType(ParameterDao.SystemParameters.MAP_ITEM.ordinal());
    parameterModel.setValue(switcher.getCurrentIndex() == 0 ? "type" : "balance");
    parameterDao.insert(parameterModel);
    adapter.reload();
    adapter.notifyDataSetChanged();
  }

  @Override
  protected void setupView() {
    handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        activeBack();
        loadData();
      }
    }, 200);
  }

  private void loadData() {
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    adapter = new CustomItemAdapter();
    recyclerView.setAdapter(adapter);
    handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        showcase();
      }
    }, 500);
  }

  @Override
  protected void onActionBarClicked(View v, int ID) {
    onBackPressed();
  }

  /**
   * saveData always returns true, so back always closes the screen after saving.
   */
  @Override
  public void onBackPressed() {
    if (saveData())
      super.onBackPressed();
  }

  private boolean saveData() {
    if (userChange) {
      // For accounts numbered 1001 and 2002 the loop builds "1001;2002;", and the substring drops
      // the trailing separator to give "1001;2002".
      String order = "";
      for (AccountModel account : adapter.accounts()) {
        order += account.getNumber() + ";";
      }
      order = order.substring(0, order.length() - 1);
      new ParameterDao(this).save("ACCOUNT_USER_ORDER", order);
    } else {
      new ParameterDao(this).save("ACCOUNT_USER_ORDER", "");
    }
    // The update is posted with a delay argument of 500 whether or not the order changed.
    BusProvider.getInstance().post(new Events.AccountUpdate(), 500);
    return true;
  }

  public void showcase() {
    AppUtil.showCase(this, "SHOWCASE_CUSTOMIZE_ACCOUNT"
        , getString(R.string.customization_accounts)
        , getString(R.string.message_showcase_drag_account)
        , recyclerView.getLayoutManager().findViewByPosition(0)
    );
  }

  public class CustomItemAdapter extends DragSortAdapter<CustomItemAdapter.ViewHolder> {
    protected List<AccountModel> accounts = new ArrayList<>();
    AccountsDao    dao;
    String[] accountNames;

    public CustomItemAdapter() {
      super(recyclerView);
      dao = new AccountsDao(CustomizeAccountsActivity.this);
      accountNames = getResources().getStringArray(R.array.account_name);
      // The accounts are fetched once at construction; reload() fetches them again after a sort
      // change.
      this.accounts = dao.loadAllAccounts();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(CustomizeAccountsActivity.this).inflate(R.layout.view_account_customize_item, parent, false);
      ViewHolder holder = new ViewHolder(view);
      view.setOnClickListener(holder);
      view.setOnLongClickListener(holder);
      return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
      final AccountModel accountModel = accounts.get(position);
      accountModel.getType();
      String name = ParameterDao.titleFor(accountModel, CustomizeAccountsActivity.this);
      String number = TextUtil.formatAsKosar(accountModel.getNumber());
      viewHolder.titleTextView.setText(name);
      viewHolder.ownerTextView.setText(accountModel.getOwner());
      viewHolder.numberTextView.setText(number);
      // The old listener is removed before setChecked, so binding a recycled holder does not fire
      // the previous account's listener and save a wrong value.
      viewHolder.showButton.setOnCheckedChangeListener(null);
      viewHolder.showButton.setChecked(accountModel.isShow());
      viewHolder.showButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          // Visibility is saved at once through the DAO, apart from the order saved on back.
          accountModel.setShow(isChecked);
          dao.update(accountModel);
        }
      });
    }

    public void reload() {
      accounts = dao.loadAllAccounts();
    }

    public List<AccountModel> accounts() {
      return accounts;
    }

    @Override
    public long getItemId(int position) {
      // The account uid is the stable id the drag adapter uses to follow an item while it moves.
      return accounts.get(position).getUid();
    }

    @Override
    public int getItemCount() {
      return accounts.size();
    }

    /**
     * A linear search that returns the position of the first account with that uid, or 0 when none
     * matches.
     */
    @Override
    public int getPositionForId(long id) {
      for (AccountModel accountModel : accounts) {
        if (accountModel.getUid() == id) return accounts.indexOf(accountModel);
      }
      return 0;
    }

    /**
     * Remove, then insert: for [a, b, c], move(0, 2) removes a to give [b, c], then inserts it at
     * 2 to give [b, c, a].
     */
    @Override
    public boolean move(int fromPosition, int toPosition) {
      userChange = true;
      accounts.add(toPosition, accounts.remove(fromPosition));
      return true;
    }

    public class ViewHolder extends DragSortAdapter.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
      public TextView titleTextView;
      public TextView ownerTextView;
      public TextView numberTextView;
      CardView container;
      public SwitchCompat showButton;

      public ViewHolder(View itemView) {
        // Uses the activity's adapter field, which loadData assigns before the RecyclerView
        // creates any holder.
        super(adapter, itemView);
        container = (CardView) itemView.findViewById(R.id.container);
        titleTextView = (TextView) itemView.findViewById(R.id.account_name);
        ownerTextView = (TextView) itemView.findViewById(R.id.account_owner);
        numberTextView = (TextView) itemView.findViewById(R.id.account_number);
        showButton = (SwitchCompat) itemView.findViewById(R.id.show_button);
        showButton.setVisibility(View.VISIBLE);
        // The item layout is shared, so the transfer and edit controls are hidden and only the
        // visibility switch is shown.
        itemView.findViewById(R.id.fund_transfer).setVisibility(View.GONE);
        itemView.findViewById(R.id.edit).setVisibility(View.GONE);
      }

      @Override
      public void onClick(View v) {
      }

      @Override
      public boolean onLongClick(View v) {
        // A long press starts dragging the row, and returning true consumes the press.
        startDrag();
        return true;
      }

      @Override
      public View.DragShadowBuilder getShadowBuilder(View view, Point touchPoint) {
        // The drag shadow drops the view's foreground, as NoForegroundShadowBuilder is named.
        return new NoForegroundShadowBuilder(view, touchPoint);
      }
    }
  }
}
