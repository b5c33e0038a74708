/*
 * Each test reaches the saved-networks screen from MainActivity's menu, with three networks
 * stored, and works it as a user would. The tests cover the row text and colours, copying a
 * password, the Pro-only notices, filtering by search, multi-select delete behind a confirm
 * dialog, and a CSV export followed by an import that must restore deleted rows and overwrite
 * changed ones.
 */
package com.veltetix.getmac.app;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Environment;
import android.view.ActionMode;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.veltetix.getmac.app.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityRedesTest {

    private ActivityRedes redes;
    private ListView list;

    @Before
    public void open() {
        redes = openSavedNetworks();
        list = redes.findViewById(R.id.listviewiRedes);
    }

    /**
     * Asks the adapter for a fresh row view instead of reading the ListView's laid-out children,
     * so no layout pass is needed.
     */
    private View row(int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private String ssid(int position) {
        return ((TextView) row(position).findViewById(R.id.TVssid)).getText().toString();
    }

    @Test
    public void listFilterCopyAndProNotices() {
        assertEquals("Saved networks: 3", redes.getTitle().toString());
        // Each title is the idRede and the ssid joined by " | ". The row order asserted here is
        // Cafe, HomeNet, Office.
        assertEquals("3 | Cafe", ssid(0));
        assertEquals("1 | HomeNet", ssid(1));
        TextView office = row(2).findViewById(R.id.TVsenha);
        // Office, saved with status 0, shows its password in red. Cafe, saved with status 1, shows
        // it in blue.
        assertEquals(Color.RED, office.getCurrentTextColor());
        TextView cafe = row(0).findViewById(R.id.TVsenha);
        assertEquals(Color.BLUE, cafe.getCurrentTextColor());
        // Tapping the password copies it to the clipboard and confirms with a toast.
        cafe.performClick();
        assertEquals("senha3", ((ClipboardManager) redes.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Password copied", ShadowToast.getTextOfLatestToast());
        // The location link and the map menu item both only show the Pro notice, and neither
        // starts an activity.
        row(0).findViewById(R.id.TVlocaliz).performClick();
        assertEquals("Only in the Pro version", ShadowToast.getTextOfLatestToast());
        shadowOf(redes).clickMenuItem(R.id.action_map);
        assertEquals("Only in the Pro version", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(redes).getNextStartedActivity());

        SearchView search = redes.findViewById(R.id.etSearch);
        // "ffic" matches inside "Office", so the filter is a substring match. The title count
        // follows the filtered list, and an empty query brings all three rows back.
        search.setQuery("ffic", false);
        assertEquals("Saved networks: 1", redes.getTitle().toString());
        assertEquals("2 | Office", ssid(0));
        search.setQuery("", false);
        assertEquals(3, list.getCount());
    }

    @Test
    public void multiSelectToggleAndDeleteAfterConfirm() throws Exception {
        list.setItemChecked(0, true);
        // The action mode and its callback are private ListView fields. They are read by
        // reflection so that menu items can be pressed as the toolbar would press them.
        ActionMode mode = ReflectionHelpers.getField(list, "mChoiceActionMode");
        AbsListView.MultiChoiceModeListener actions = ReflectionHelpers.getField(list, "mMultiChoiceModeCallback");
        // selectAll toggles: the first press checks all three rows and the second clears them all.
        actions.onActionItemClicked(mode, mode.getMenu().findItem(R.id.selectAll));
        assertEquals(3, list.getCheckedItemCount());
        actions.onActionItemClicked(mode, mode.getMenu().findItem(R.id.selectAll));
        assertEquals(0, list.getCheckedItemCount());

        // Clearing every check ends the earlier action mode, so checking rows again starts a new
        // mode, which must be read again.
        list.setItemChecked(0, true);
        list.setItemChecked(2, true);
        mode = ReflectionHelpers.getField(list, "mChoiceActionMode");
        actions.onActionItemClicked(mode, mode.getMenu().findItem(R.id.delete));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Delete the selected networks?",
                ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        // Confirming deletes rows 0 and 2, Cafe and Office, while a progress dialog shows. The
        // test waits for the title to reach 1, then expects the dialog to be closed.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog);
        idleUntil(() -> redes.getTitle().toString().equals("Saved networks: 1"));
        assertEquals("1 | HomeNet", ssid(0));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void exportThenImportUpdatesAndInserts() throws Exception {
        // The CSV sits in the app's own external files directory.
        File csv = new File(redes.getExternalFilesDir(null), "redes_Wifi.csv");
        // With no file exported yet, the import fails and says so in a toast.
        shadowOf(redes).clickMenuItem(R.id.action_importar);
        assertEquals("Import failed: check redes_Wifi.csv and the storage permission", ShadowToast.getTextOfLatestToast());

        ControlaBanco banco = new ControlaBanco();
        // A name containing a comma, and a password containing a comma and a quote, must come back
        // whole from the round trip. The second network checks an empty password.
        banco.Cadastrar("Attic, 2nd floor", "se,nha\"4", "66:77:88:99:AA:CC", "-1;-2", 4, 1);
        banco.Cadastrar("Open", "", "66:77:88:99:AA:DD", "-1;-2", 5, 0);
        shadowOf(redes).clickMenuItem(R.id.action_exportar);
        assertEquals("Networks exported to redes_Wifi.csv", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "redes_Wifi.csv").exists()); // not shared
        List<String> lines = Files.readAllLines(csv.toPath());
        // The header follows CriarBanco's column order. HomeNet's BSSID appears in the file
        // lower-case and without colons.
        assertEquals("id,idRede,status,ssid,Bssid,latitude,senha", lines.get(0));
        assertEquals("1,1,1,HomeNet,a42b8c112233,-23.5;-46.6,senha1", lines.get(1));

        // Before the import, HomeNet (id 1) and Attic (id 4) are deleted and the passwords of
        // Office and Open are changed. The import must therefore both insert missing rows and
        // overwrite changed ones.
        banco.DeleteRede("1");
        banco.DeleteRede("4");
        banco.Atualizar("Office", "changed", 2, 0, "00:11:22:33:44:55");
        banco.Atualizar("Open", "changed", 5, 0, "66:77:88:99:AA:DD");
        shadowOf(redes).clickMenuItem(R.id.action_importar);
        assertEquals("Networks imported", ShadowToast.getTextOfLatestToast());
        // 5 is the three first networks plus Attic and Open. Both deleted rows are back, and no
        // row is duplicated.
        assertEquals("Saved networks: 5", redes.getTitle().toString());
        List<String> rows = new ArrayList<>();
        for (Rede rede : banco.ConsultarBanco()) rows.add(rede.getSsid() + "|" + rede.getSenha());
        assertEquals(Arrays.asList("Open|", "Office|senha2", "HomeNet|senha1", "Cafe|senha3",
                "Attic, 2nd floor|se,nha\"4"), rows);
    }
}
