/*
 * Stand-in for the report renderer behind the client's printing engine: writes the
 * report's name and parameters to a text file in the folder of the REPORT_PATH
 * setting and, for a preview, shows them in a window.
 */
package obvatia.server;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public final class ReportRenderer {

    private static int count;

    private ReportRenderer() {
    }

    public static synchronized File render(String reportName, Map<String, String> parameters, boolean preview)
            throws IOException {
        StringBuilder text = new StringBuilder("report=" + reportName + "\n");
        parameters.forEach((name, value) -> text.append(name).append('=').append(value).append('\n'));
        File folder = new File(Store.getInstance().getSetting("REPORT_PATH"));
        folder.mkdirs();
        File file = new File(folder, System.currentTimeMillis() + "-" + (++count) + "-" + reportName + ".txt");
        File part = new File(folder, file.getName() + ".part");
        Files.write(part.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
        Files.move(part.toPath(), file.toPath(), StandardCopyOption.ATOMIC_MOVE);
        if (preview)
            SwingUtilities.invokeLater(() -> {
                JFrame window = new JFrame(reportName);
                window.add(new JScrollPane(new JTextArea(text.toString(), 12, 40)));
                window.pack();
                window.setVisible(true);
            });
        return file;
    }
}
