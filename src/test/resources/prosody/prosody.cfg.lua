-- Prosody config for the chat tests: one VirtualHost "localhost" on 127.0.0.1:5222 with the settings
-- XmppTool connects with (TLS required, SASL off, so legacy jabber:iq:auth over TLS).
-- ProsodyServer copies it under the build directory and fills in @DIR@; the certificate is made there.
run_as_root = true
pidfile = "@DIR@/prosody.pid"
data_path = "@DIR@/data"
log = { info = "@DIR@/prosody.log" }
interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
c2s_require_encryption = true
authentication = "internal_hashed"
modules_enabled = { "roster"; "saslauth"; "legacyauth"; "tls"; "disco"; "ping" }
modules_disabled = { "s2s" }

VirtualHost "localhost"
	ssl = { certificate = "@DIR@/localhost.crt"; key = "@DIR@/localhost.key" }
