/*
 * Checks that saveSettings and loadSettings use the same byte order in some.cfg, in the folder
 * named by siemens.file.dir. Values 1 to 8 are written from the fields and compared with the file.
 * The file is then overwritten with 8 down to 1 and read back into the fields.
 */
package GetAway;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** The 8-byte settings record in some.cfg: sound, vibration, control mode, speed, four save slots. */
public class SettingsTest
{
    @Test
    public void theRecordKeepsItsByteOrderBothWays() throws Exception
    {
        File folder = Files.createTempDirectory("settings").toFile();
        // A temporary folder keeps this file apart from target/phone, which the end-to-end jobs
        // use.
        System.setProperty("siemens.file.dir", folder.getPath());
        MainApplication.saveSlots = new byte[] {5, 6, 7, 8};
        MainApplication.soundEnabled = 1;
        MainApplication.vibrationEnabled = 2;
        MainApplication.controlMode = 3;
        MainApplication.speedSetting = 4;
        MainApplication.saveSettings();
        File cfg = new File(folder, "some.cfg");
        assertArrayEquals(new byte[] {1, 2, 3, 4, 5, 6, 7, 8}, Files.readAllBytes(cfg.toPath()));

        // Reversed values show that each field is read from its own byte.
        Files.write(cfg.toPath(), new byte[] {8, 7, 6, 5, 4, 3, 2, 1});
        MainApplication.loadSettings();
        assertEquals(8, MainApplication.soundEnabled);
        assertEquals(7, MainApplication.vibrationEnabled);
        assertEquals(6, MainApplication.controlMode);
        assertEquals(5, MainApplication.speedSetting);
        assertArrayEquals(new byte[] {4, 3, 2, 1}, MainApplication.saveSlots);
    }
}
