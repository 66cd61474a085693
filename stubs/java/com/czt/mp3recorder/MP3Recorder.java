// Stand-in for MP3Recorder (com.czt.mp3recorder.MP3Recorder), which records the microphone to an MP3
// file through the native LAME encoder. Neither is here, so a recording cannot start.
package com.czt.mp3recorder;

import java.io.File;
import java.io.IOException;

public class MP3Recorder {

    private final File recordFile;

    public MP3Recorder(File recordFile) {
        this.recordFile = recordFile;
    }

    public void start() throws IOException {
        throw new IOException("no microphone / MP3 encoder to record " + recordFile);
    }

    /** Nothing is being recorded, so there is nothing to stop. */
    public void stop() {
    }
}
