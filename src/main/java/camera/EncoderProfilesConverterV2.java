/*
 * Copies an android.media.EncoderProfiles into a CameraX ImmutableEncoderProfilesProxy. The
 * default duration and recommended file format pass through unchanged, and each audio and video
 * profile is rebuilt as a proxy in source order. Every video field, including bit depth, chroma
 * subsampling and HDR format, is taken from the source profile. Empty source lists give empty
 * proxy lists.
 */
package camera;

import android.media.EncoderProfiles;
import android.media.EncoderProfiles.AudioProfile;
import android.media.EncoderProfiles.VideoProfile;

import androidx.camera.core.impl.EncoderProfilesProxy.AudioProfileProxy;
import androidx.camera.core.impl.EncoderProfilesProxy.ImmutableEncoderProfilesProxy;
import androidx.camera.core.impl.EncoderProfilesProxy.VideoProfileProxy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class EncoderProfilesConverterV2 {
   public static ImmutableEncoderProfilesProxy convert(EncoderProfiles profiles) {
      int defaultDurationSeconds = profiles.getDefaultDurationSeconds();
      int recommendedFileFormat = profiles.getRecommendedFileFormat();
      List audioProfiles = profiles.getAudioProfiles();
      ArrayList audioList = new ArrayList();
      Iterator audioIterator = audioProfiles.iterator();

      while(audioIterator.hasNext()) {
         // The cast assumes the list holds only AudioProfile items; any other type throws
         // ClassCastException.
         AudioProfile audio = (AudioProfile)audioIterator.next();
         int codec = audio.getCodec();
         String mediaType = audio.getMediaType();
         int bitrate = audio.getBitrate();
         int sampleRate = audio.getSampleRate();
         int channels = audio.getChannels();
         int profile = audio.getProfile();
         // Arguments follow the factory's order: codec, media type, bitrate, sample rate,
         // channels, profile.
         AudioProfileProxy audioProxy = AudioProfileProxy.create(codec, mediaType, bitrate, sampleRate, channels, profile);
         audioList.add(audioProxy);
      }

      List videoProfiles = profiles.getVideoProfiles();
      ArrayList videoList = new ArrayList();
      Iterator videoIterator = videoProfiles.iterator();

      while(videoIterator.hasNext()) {
         VideoProfile video = (VideoProfile)videoIterator.next();
         int codec = video.getCodec();
         String mediaType = video.getMediaType();
         int bitrate = video.getBitrate();
         int frameRate = video.getFrameRate();
         int width = video.getWidth();
         int height = video.getHeight();
         int profile = video.getProfile();
         // These three values come from the source profile rather than being fixed, and they are
         // passed last in this order.
         int bitDepth = video.getBitDepth();
         int chromaSubsampling = video.getChromaSubsampling();
         int hdrFormat = video.getHdrFormat();
         VideoProfileProxy videoProxy = VideoProfileProxy.create(codec, mediaType, bitrate, frameRate, width, height, profile, bitDepth, chromaSubsampling, hdrFormat);
         videoList.add(videoProxy);
      }

      // The duration and format read at the start are combined with both lists into one immutable
      // proxy.
      return ImmutableEncoderProfilesProxy.create(defaultDurationSeconds, recommendedFileFormat, audioList, videoList);
   }
}
