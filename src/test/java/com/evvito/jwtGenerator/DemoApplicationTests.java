/*
 * Starts the whole application with a mock HTTP layer and checks it through its endpoints. The
 * helper posts JSON credentials to /jwths256, and the first test checks the returned token with
 * jose4j: the signature under the same secret, the issuer, the name claim and the lifetime. The
 * next test shows that a short secret makes the request fail, and the last one posts an empty
 * request to /attributes.
 */
package com.evvito.jwtGenerator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.jose4j.jwt.JwtClaims;
import org.jose4j.jwt.consumer.JwtConsumerBuilder;
import org.jose4j.keys.HmacKey;
import org.jose4j.lang.InvalidKeyException;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;

import com.jayway.jsonpath.JsonPath;

@SpringBootTest
@AutoConfigureMockMvc
class DemoApplicationTests {

	/**
	 * Thirty-two ASCII characters give 256 bits of key, enough for an HS256 HMAC key in jose4j.
	 */
	static final String SECRET = "0123456789abcdef0123456789abcdef";

	@Autowired
	MockMvc mvc;

	/**
	 * Puts the secret into the JSON unescaped, and fails the test on any status other than 200.
	 */
	String jwths256(String secret) throws Exception {
		String body = "{\"username\":\"alice\",\"key\":\"issuer-key\",\"secret\":\"" + secret + "\"}";
		return mvc.perform(post("/jwths256").contentType(MediaType.APPLICATION_JSON).content(body))
				.andExpect(status().isOk()).andReturn().getResponse().getContentAsString();
	}

	@Test
	void jwths256AnswersTokenSignedWithSecret() throws Exception {
		String token = JsonPath.read(jwths256(SECRET), "$.reponse");
		// The posted key must come back as the issuer, and iat must fall within five seconds of
		// now.
		JwtClaims claims = new JwtConsumerBuilder().setVerificationKey(new HmacKey(SECRET.getBytes("UTF-8")))
				.setExpectedIssuer("issuer-key").setIssuedAtRestrictions(5, 5).build().processToClaims(token);
		assertEquals("alice", claims.getStringClaimValue("name"));
		// iat and exp each read the clock, so a second may tick between them
		long lifetime = claims.getExpirationTime().getValue() - claims.getIssuedAt().getValue();
		// Seven days is 604800 seconds.
		assertTrue(lifetime == 7 * 24 * 60 * 60 || lifetime == 7 * 24 * 60 * 60 + 1, "lifetime " + lifetime);
	}

	@Test
	void jwths256RefusesShortSecret() {
		// The error thrown out of perform must wrap jose4j's key-length rejection as its direct
		// cause.
		assertInstanceOf(InvalidKeyException.class, assertThrows(Exception.class, () -> jwths256("too-short")).getCause());
	}

	@Test
	void attributesAnswersOk() throws Exception {
		// Sends no body or content type.
		mvc.perform(post("/attributes")).andExpect(status().isOk());
	}

}
