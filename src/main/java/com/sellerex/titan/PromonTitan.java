/*
 * Bridges a native protection layer to the game. addObserver registers an inner listener with
 * ObservationRegistry, and that listener switches on the type of each observation it receives,
 * turning the screen, root and tamper flags into integer codes for GameApp.handleObservation.
 * getAppAttestationResposeToken works apart from the listener: it hands an attestation nonce to a
 * new NativeCipher and returns the bytes its a method gives back.
 */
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
import app.guard.RootGuardFlag;
import app.guard.TamperGuardFlag;
import guard.ExtraGuardFlag;
import guard.DetailObservation;

import java.util.Objects;

public class PromonTitan {
	public PromonTitan(GameApp gameApp) {
	}

	/**
	 * A new NativeCipher is built on each call and its result goes back as is; the nonce is not
	 * checked for null or length here.
	 */
	public static byte[] getAppAttestationResposeToken(byte[] attestationNonce) {
		NativeCipher flag = new NativeCipher();
		return flag.a(attestationNonce);
	}

	/**
	 * Each call creates and registers a separate listener instance, and the context goes straight
	 * to the registry.
	 */
	public void addObserver(Context context) {
		ObservationRegistry.addObserver(context, new ExtendedObserverImplementation());
	}

	/**
	 * Being an inner, non-static class, each listener keeps a reference to the PromonTitan that
	 * created it.
	 */
	public class ExtendedObserverImplementation implements SettingsListener
	{

		/**
		 * Runs once per observation the registry delivers. Each case's cast relies on getType()
		 * matching the concrete class, and a mismatch throws ClassCastException. For example, a
		 * root observation that is enabled sends 3, and a disabled screen observation sends 0.
		 */
		@Override
		public void onSettingsChanged(Observation observation)
		{
			// Only the screen, root and tamper flags are passed on to the game
			switch (observation.getType())
			{
				case CHANNEL_CONFIG:
				{
					ChannelConfig observationComplexClass = (ChannelConfig) observation;
					break;
				}
				case ROOT_GUARD:
				{
					RootGuardFlag observationComplexClass = (RootGuardFlag) observation;
					observationComplexClass.isEnabled();
					// Codes come in pairs: screen 0/1, root 2/3, tamper 4/5. The odd value
					// means detected. Changing a number changes what the game receives.
					GameApp.handleObservation(observationComplexClass.isEnabled() ? 3 : 2);
					break;
				}
				case SERVER_CONFIG:
				{
					ServerConfig observationComplexClass = (ServerConfig) observation;
					break;
				}
				case TAMPER_GUARD:
				{
					TamperGuardFlag observationComplexClass = (TamperGuardFlag) observation;
					observationComplexClass.isEnabled();
					// Tamper sends the pair 5 when enabled and 4 when not, read from the same
					// isEnabled call pattern as root.
					GameApp.handleObservation(observationComplexClass.isEnabled() ? 5 : 4);
					break;
				}
				case SCREEN_GUARD:
				{
					ScreenGuardFlag observationComplexClass = (ScreenGuardFlag) observation;
					observationComplexClass.isEnabled();
					GameApp.handleObservation(observationComplexClass.isEnabled() ? 1 : 0);
					break;
				}
				case DEBUG_GUARD:
				{
					DebugGuardFlag observationComplexClass = (DebugGuardFlag) observation;
					break;
				}
				case PAIR_GUARD:
				{
					PairGuardFlags observationComplexClass = (PairGuardFlags) observation;
					break;
				}
				case ATTESTATION:
				{
					AttestationFlag observationComplexClass = (AttestationFlag) observation;
					break;
				}
				case SESSION_INFO:
				{
					SessionInfo observationComplexClass = (SessionInfo) observation;
					break;
				}
				case HOOK_GUARD:
				{
					HookGuardFlag observationComplexClass = (HookGuardFlag) observation;
					break;
				}
				case EMULATOR_GUARD:
				{
					EmulatorGuardFlag observationComplexClass = (EmulatorGuardFlag) observation;
					break;
				}
				case RESULT_LIST:
				{
					ResultList observationComplexClass = (ResultList) observation;
					break;
				}
				case ENTRY_LIST:
				{
					EntryList observationComplexClass = (EntryList) observation;
					break;
				}
				case ADDITIONAL:
				{
					AdditionalGuardFlag observationComplexClass = (AdditionalGuardFlag) observation;
					break;
				}
				case EXTRA:
				{
					ExtraGuardFlag observationComplexClass = (ExtraGuardFlag) observation;
					break;
				}
				case MULTI_VALUE:
				{
					MultiValueObservation observationComplexClass = (MultiValueObservation) observation;
					break;
				}
				case DETAIL:
				{
					DetailObservation observationComplexClass = (DetailObservation) observation;
					// DETAIL reads isEnabled, but unlike root, tamper and screen it sends no code
					// to the game.
					observationComplexClass.isEnabled();
					break;
				}
				// A type with no case leaves the method at once, so nothing reaches the game.
				default:
				{
					Objects.toString(observation.getType());
					return;
				}
			}
		}
	}
}
