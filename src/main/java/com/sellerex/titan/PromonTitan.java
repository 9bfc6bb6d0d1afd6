package com.sellerex.titan;

import android.content.Context;

import guard.AdditionalGuardFlag;
import app.guard.AttestationFlag;
import app.guard.NativeCipher;
import app.guard.PairGuardFlags;
import app.guard.SettingsListener;
import app.guard.ScreenGuardFlag;
import app.guard.SessionInfo;
import app.guard.ServerConfig;
import app.guard.EntryList;
import app.guard.ChannelConfig;
import app.guard.DebugGuardFlag;
import app.guard.HookGuardFlag;
import app.guard.ResultList;
import app.guard.EmulatorGuardFlag;
import guard.MultiValueObservation;
import app.guard.Observation;
import app.guard.ObservationRegistry;
import guard.ObservedGuardFlag;
import guard.ReportedGuardFlag;
import guard.ExtraGuardFlag;
import guard.DetailObservation;

import java.util.Objects;

/**
 * Forwards guard observations to the game as small integer codes; the constructor does not keep
 * its argument.
 */
public class PromonTitan {
	public PromonTitan(GameApp gameApp) {
	}

	/**
	 * Builds a new cipher on every call and returns its output for the given nonce unchanged.
	 */
	public static byte[] getAppAttestationResposeToken(byte[] attestationNonce) {
		NativeCipher flag = new NativeCipher();
		return flag.process(attestationNonce);
	}

	/**
	 * Each call registers a new listener instance.
	 */
	public void addObserver(Context context) {
		ObservationRegistry.addObserver(context, new ExtendedObserverImplementation());
	}

	public class ExtendedObserverImplementation implements SettingsListener
	{

		/**
		 * Every observation type is consumed here, but only three types produce a game call.
		 */
		@Override
		public void onSettingsChanged(Observation observation)
		{
			// Only the screen, reported and observed flags are passed on to the game
			switch (observation.getType())
			{
				case CHANNEL:
				{
					ChannelConfig observationComplexClass = (ChannelConfig) observation;
					observationComplexClass.getDetail();
					observationComplexClass.getStatus();
					break;
				}
				case OBSERVED:
				{
					// The cast relies on getType() matching the concrete class; a mismatch throws
					// ClassCastException.
					ObservedGuardFlag observationComplexClass = (ObservedGuardFlag) observation;
					observationComplexClass.isDetected();
					observationComplexClass.getStatus();
					// Codes come in pairs: screen 0/1, observed 2/3, reported 4/5. The odd value
					// means detected. Changing a number changes what the game receives.
					GameApp.handleObservation(observationComplexClass.isDetected() ? 3 : 2);
					break;
				}
				case SERVER:
				{
					ServerConfig observationComplexClass = (ServerConfig) observation;
					observationComplexClass.getSource();
					observationComplexClass.getCount();
					observationComplexClass.getCode();
					observationComplexClass.getTime();
					observationComplexClass.getStatus();
					observationComplexClass.getDetail();
					break;
				}
				case REPORTED:
				{
					ReportedGuardFlag observationComplexClass = (ReportedGuardFlag) observation;
					observationComplexClass.isDetected();
					observationComplexClass.getDetail();
					GameApp.handleObservation(observationComplexClass.isDetected() ? 5 : 4);
					break;
				}
				case SCREEN:
				{
					ScreenGuardFlag observationComplexClass = (ScreenGuardFlag) observation;
					observationComplexClass.isDetected();
					// Screen uses the lowest pair, so 0 means not detected and 1 means detected.
					GameApp.handleObservation(observationComplexClass.isDetected() ? 1 : 0);
					break;
				}
				case DEBUG:
				{
					DebugGuardFlag observationComplexClass = (DebugGuardFlag) observation;
					observationComplexClass.getStatus();
					break;
				}
				case PAIR:
				{
					PairGuardFlags observationComplexClass = (PairGuardFlags) observation;
					observationComplexClass.getDetail();
					observationComplexClass.getStatus();
					observationComplexClass.getSource();
					break;
				}
				case ATTESTATION:
				{
					AttestationFlag observationComplexClass = (AttestationFlag) observation;
					observationComplexClass.getStatus();
					break;
				}
				case SESSION:
				{
					SessionInfo observationComplexClass = (SessionInfo) observation;
					observationComplexClass.getSource();
					observationComplexClass.getStatus();
					observationComplexClass.getDetail();
					break;
				}
				case HOOK:
				{
					HookGuardFlag observationComplexClass = (HookGuardFlag) observation;
					observationComplexClass.getStatus();
					break;
				}
				case EMULATOR:
				{
					EmulatorGuardFlag observationComplexClass = (EmulatorGuardFlag) observation;
					observationComplexClass.getStatus();
					break;
				}
				case RESULT_LIST:
				{
					ResultList observationComplexClass = (ResultList) observation;
					observationComplexClass.getEntries();
					observationComplexClass.getTime();
					break;
				}
				case ENTRY_LIST:
				{
					EntryList observationComplexClass = (EntryList) observation;
					observationComplexClass.getDetail();
					observationComplexClass.getStatus();
					break;
				}
				case ADDITIONAL:
				{
					AdditionalGuardFlag observationComplexClass = (AdditionalGuardFlag) observation;
					observationComplexClass.getStatus();
					break;
				}
				case EXTRA:
				{
					ExtraGuardFlag observationComplexClass = (ExtraGuardFlag) observation;
					observationComplexClass.getStatus();
					break;
				}
				case MULTI_VALUE:
				{
					MultiValueObservation observationComplexClass = (MultiValueObservation) observation;
					observationComplexClass.getStatus();
					observationComplexClass.getDetail();
					observationComplexClass.getTime();
					observationComplexClass.getCount();
					observationComplexClass.getCode();
					observationComplexClass.getSource();
					break;
				}
				case DETAIL:
				{
					DetailObservation observationComplexClass = (DetailObservation) observation;
					Objects.toString(observationComplexClass.getValue());
					observationComplexClass.getSource();
					observationComplexClass.getStatus();
					break;
				}
				// Unknown types return without calling the game.
				default:
				{
					Objects.toString(observation.getType());
					return;
				}
			}
		}
	}
}
