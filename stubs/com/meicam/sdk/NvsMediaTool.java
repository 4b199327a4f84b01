// Stand-in helper for the editing engine (not the real SDK): hands durations to Debian's ffprobe and audio rendering to ffmpeg.
package com.meicam.sdk;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

final class NvsMediaTool {
    private NvsMediaTool() {
    }

    static boolean isImage(String path) {
        String p = path == null ? "" : path.toLowerCase(Locale.US);
        return p.endsWith(".png") || p.endsWith(".jpg") || p.endsWith(".jpeg") || p.endsWith(".webp")
                || p.endsWith(".bmp") || p.endsWith(".gif");
    }

    /** Runs a command and returns its trimmed standard output, or null when it cannot run or exits non-zero. */
    private static String run(String... command) {
        try {
            Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
            StringBuilder out = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                out.append(line).append('\n');
            }
            return process.waitFor() == 0 ? out.toString().trim() : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** The file's duration by ffprobe, or null when it cannot be read. */
    static NvsAVFileInfo probe(String path) {
        String out = run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "default=nw=1:nk=1", path);
        try {
            return new NvsAVFileInfo(Math.round(Double.parseDouble(out) * 1000000));
        } catch (Exception e) {
            return null;
        }
    }

    /** Channels of the file's first audio stream; 0 when it has none (still images never have one), -1 when unreadable. */
    static int audioChannels(String path) {
        if (isImage(path)) {
            return 0;
        }
        String out = run("ffprobe", "-v", "error", "-select_streams", "a:0", "-show_entries", "stream=channels", "-of", "csv=p=0", path);
        if (out == null) {
            return -1;
        }
        try {
            return Integer.parseInt(out.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private static String seconds(long us) {
        return String.format(Locale.US, "%.6f", us / 1000000.0);
    }

    /**
     * The ffmpeg command that renders the timeline's audio in [start, end] (µs) to outputPath: a silent stereo bed as long as
     * end, plus each clip with audio trimmed to [trimIn, trimOut], sped up by atempo, scaled by clip × track gain and
     * delayed to its in point; all mixed without normalising, cut from start and encoded (AAC in .m4a).
     * Progress goes to standard output as key=value lines (out_time_us). A clip file that cannot be read fails the job.
     */
    static List<String> compileCommand(NvsTimeline timeline, long start, long end, String outputPath) throws IOException {
        int rate = timeline.audioRes != null && timeline.audioRes.sampleRate > 0 ? timeline.audioRes.sampleRate : 44100;
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-v", "error", "-nostdin", "-nostats",
                "-progress", "pipe:1", "-f", "lavfi", "-t", seconds(end), "-i", "anullsrc=r=" + rate + ":cl=stereo"));
        StringBuilder graph = new StringBuilder();
        StringBuilder mix = new StringBuilder("[0:a]");
        List<NvsTrack> tracks = new ArrayList<NvsTrack>(timeline.videoTracks);
        tracks.addAll(timeline.audioTracks);
        int inputs = 1;
        for (NvsTrack track : tracks) {
            for (NvsClip clip : track.clips) {
                int channels = clip.trimOut <= clip.trimIn || clip.inPoint >= end ? 0 : audioChannels(clip.filePath);
                if (channels < 0) {
                    throw new IOException("cannot read " + clip.filePath);
                }
                if (channels == 0) {
                    continue;
                }
                cmd.add("-i");
                cmd.add(clip.filePath);
                graph.append('[').append(inputs).append(":a]atrim=start=").append(seconds(clip.trimIn))
                        .append(":end=").append(seconds(clip.trimOut)).append(",asetpts=PTS-STARTPTS,aformat=sample_rates=").append(rate);
                double speed = clip.speed;
                while (speed > 2) {
                    graph.append(",atempo=2");
                    speed /= 2;
                }
                while (speed < 0.5) {
                    graph.append(",atempo=0.5");
                    speed /= 0.5;
                }
                if (speed != 1) {
                    graph.append(",atempo=").append(String.format(Locale.US, "%.6f", speed));
                }
                float left = clip.gainLeft * track.gainLeft, right = clip.gainRight * track.gainRight;
                // stereo out; a mono source goes to both sides at full level (not the -3 dB of the default upmix)
                graph.append(channels == 1 ? "" : ",aformat=channel_layouts=stereo")
                        .append(String.format(Locale.US, ",pan=stereo|c0=%.6f*c0|c1=%.6f*c%d", left, right, channels == 1 ? 0 : 1));
                graph.append(",adelay=delays=").append(Math.max(0, clip.inPoint) * rate / 1000000).append("S:all=1[a")
                        .append(inputs).append("];");
                mix.append("[a").append(inputs).append(']');
                inputs++;
            }
        }
        graph.append(mix).append("amix=inputs=").append(inputs)
                .append(":duration=first:dropout_transition=0:normalize=0,atrim=start=").append(seconds(start))
                .append(",asetpts=PTS-STARTPTS[out]");
        cmd.addAll(Arrays.asList("-filter_complex", graph.toString(), "-map", "[out]"));
        String name = outputPath.substring(outputPath.lastIndexOf('/') + 1).toLowerCase(Locale.US);
        if (name.endsWith(".m4a") || !name.contains(".")) {
            cmd.addAll(Arrays.asList("-f", "ipod", "-c:a", "aac"));
        }
        cmd.add(outputPath);
        return cmd;
    }
}
