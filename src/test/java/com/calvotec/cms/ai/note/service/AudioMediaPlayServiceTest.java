package com.calvotec.cms.ai.note.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import com.cms.AIVoice.testing.Backend;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

import stubs.qiniu.QiniuStandIn;
import stubs.xunfei.Sound;

@RunWith(RobolectricTestRunner.class)
public class AudioMediaPlayServiceTest {
    @Before
    public void setUp() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        QiniuStandIn.start();
        MediaFormat raw = new MediaFormat();
        raw.setString(MediaFormat.KEY_MIME, "audio/raw");
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("test.raw.decoder").setIsEncoder(false)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(raw).build()).build());
        ShadowMediaCodec.addDecoder("test.raw.decoder", new ShadowMediaCodec.CodecConfig(64000, 64000, (in, out) -> out.put(in)));
    }

    @Test
    public void probe() throws Exception {
        String url = QiniuStandIn.put("cms-ai", "notes/probe.wav", Sound.wav(16000, new byte[16000 * 2 * 60]));
        AudioMediaPlayService service = Robolectric.setupService(AudioMediaPlayService.class);
        List<AudioMediaPlayService.PlayState> states = new ArrayList<>();
        service.addOnPlayStateListener(states::add);
        service.start(url, 0);
        Backend.await("playing", () -> states.contains(AudioMediaPlayService.PlayState.PLAYING) || states.contains(AudioMediaPlayService.PlayState.ERROR));
        System.out.println("XXX states " + states + " dur " + service.getDuration());
        for (int i = 0; i < 20; i++) { Backend.await("t", () -> true); Thread.sleep(50); org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); System.out.println("XXX pos " + service.getCurrentPosition() + " " + states); }
        Backend.await("done", () -> states.contains(AudioMediaPlayService.PlayState.COMPLETED));
    }
}
