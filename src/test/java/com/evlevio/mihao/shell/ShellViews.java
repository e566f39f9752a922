package com.evlevio.mihao.shell;

import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.server.MihaoServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.robolectric.shadows.ShadowToast;

/** What the screens show: list rows without headers and footers, and the text of CustomToast; the server's data with a list of many rows. */
public final class ShellViews {

    private ShellViews() {
    }

    static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** Restarts the server stand-in on a copy of its data whose file name.json holds the given rows. */
    public static void serve(String name, String rows) throws IOException {
        Path data = Files.createTempDirectory("data");
        for (File file : new File("stubs/com/evlevio/mihao/server/data").listFiles(File::isFile)) {
            Files.copy(file.toPath(), data.resolve(file.getName()));
        }
        Files.write(data.resolve(name + ".json"), rows.getBytes(StandardCharsets.UTF_8));
        System.setProperty("mihao.server", "http://127.0.0.1:" + MihaoServer.start(0, data.toString()));
    }

    static String toast() {
        if (ShadowToast.getLatestToast() == null || ShadowToast.getLatestToast().getView() == null) {
            return null;
        }
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_content)).getText().toString();
    }
}
